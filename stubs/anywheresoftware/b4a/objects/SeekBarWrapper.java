// Stand-in for the toolkit's seek bar wrapper: raises ValueChanged(value, userChanged).
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;
import anywheresoftware.b4a.BA;

public class SeekBarWrapper extends ViewWrapper<SeekBar> {
    @Override
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                ba.raiseEvent(bar, eventName + "_valuechanged", progress, fromUser);
            }

            public void onStartTrackingTouch(SeekBar bar) { }

            public void onStopTrackingTouch(SeekBar bar) { }
        });
    }

    public void setValue(int value) {
        view.setProgress(value);
    }
}
