// Stand-in for the toolkit's view wrapper: position and size through the absolute layout's params,
// and the view's events raised to the activity's subs.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
    public static int lastId;
    protected T view;
    protected BA ba;
    protected String eventName;

    public T getObject() {
        return view;
    }

    public void setObject(T view) {
        this.view = view;
    }

    /** Binds the view's events to the subs named eventName_... */
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        view.setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
    }

    private ViewGroup.LayoutParams size() {
        if (view.getLayoutParams() == null) view.setLayoutParams(new BALayout.LayoutParams(0, 0, view.getWidth(), view.getHeight()));
        return view.getLayoutParams();
    }

    /** Left and top are kept by the absolute layout's params, which every view placed in one has. */
    private BALayout.LayoutParams place() {
        return (BALayout.LayoutParams) size();
    }

    public void setLeft(int left) {
        place().left = left;
        view.requestLayout();
    }

    public int getTop() {
        return place().top;
    }

    public void setTop(int top) {
        place().top = top;
        view.requestLayout();
    }

    public int getWidth() {
        return size().width;
    }

    public void setWidth(int width) {
        size().width = width;
        view.requestLayout();
    }

    public int getHeight() {
        return size().height;
    }

    public void setHeight(int height) {
        size().height = height;
        view.requestLayout();
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return view.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public Object getTag() {
        return view.getTag();
    }

    public void setBackground(Drawable background) {
        view.setBackground(background);
    }

    public void RemoveView() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
