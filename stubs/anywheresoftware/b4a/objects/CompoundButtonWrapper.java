// Stand-in for the toolkit's compound button wrappers: radio buttons that share a parent are
// exclusive.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public boolean getChecked() {
        return view.isChecked();
    }

    public void setChecked(boolean checked) {
        view.setChecked(checked);
    }

    public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
        public void Initialize(BA ba, String eventName) {
            setObject(new RadioButton(ba.context));
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            view.setOnCheckedChangeListener((button, checked) -> {
                if (!checked || !(button.getParent() instanceof ViewGroup)) return;
                ViewGroup parent = (ViewGroup) button.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) != button && parent.getChildAt(i) instanceof RadioButton)
                        ((RadioButton) parent.getChildAt(i)).setChecked(false);
                }
            });
        }
    }
}
