// Stand-in for the toolkit's text view wrapper; text sizes are in scaled pixels (sp).
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return view.getText().toString();
    }

    public void setText(Object text) {
        view.setText(String.valueOf(text));
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }

    public float getTextSize() {
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setTextSize(float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setGravity(int gravity) {
        view.setGravity(gravity);
    }
}
