// Stand-in for the toolkit's layout builder: loads a layout resource into a parent, binds its views
// to the activity's fields and events, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.reflect.Field;
import java.util.HashMap;

public class LayoutBuilder {
    private static double scaleRate;

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    public static void loadLayout(String name, BA ba, ViewGroup parent) {
        String file = name.toLowerCase(BA.cul);
        // Looks the layout up as an Android layout resource named in lower case, unlike the
        // toolkit, which reads layouts from its own .bal files among the app's assets.
        int id = ba.context.getResources().getIdentifier(file, "layout", ba.packageName);
        if (id == 0) throw new RuntimeException("Layout " + name + " was not found.");
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, null);
        int eventKey = ba.context.getResources().getIdentifier("eventname", "id", ba.packageName);
        HashMap<String, ViewWrapper<?>> views = new HashMap<>();
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            root.removeViewAt(0);
            parent.addView(v);
            bind(ba, v, eventKey, views);
        }
        int width = parent.getLayoutParams() != null && parent.getLayoutParams().width > 0 ? parent.getLayoutParams().width : ba.activityBA().layout.getWidth();
        int height = parent.getLayoutParams() != null && parent.getLayoutParams().height > 0 ? parent.getLayoutParams().height : ba.activityBA().layout.getHeight();
        try {
            Class.forName(ba.packageName + ".designerscripts.LS_" + file)
                    .getMethod("LS_general", HashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, width, height, BALayout.getDeviceScale());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Wraps the view and those inside it, each under its id's name. */
    private static void bind(BA ba, View v, int eventKey, HashMap<String, ViewWrapper<?>> views) {
        String viewName = ba.context.getResources().getResourceEntryName(v.getId());
        Object event = eventKey == 0 ? null : v.getTag(eventKey);
        ViewWrapper<?> w = wrap(ba, v, event == null ? viewName : event.toString());
        views.put(viewName, w);
        bindField(ba, "_" + viewName, w);
        if (v instanceof BALayout) {
            for (int i = 0; i < ((BALayout) v).getChildCount(); i++) bind(ba, ((BALayout) v).getChildAt(i), eventKey, views);
        }
    }

    private static ViewWrapper<?> wrap(BA ba, View v, String event) {
        ViewWrapper w;
        if (v instanceof Button) w = new ButtonWrapper();
        else if (v instanceof TextView) w = new LabelWrapper();
        else if (v instanceof SeekBar) w = new SeekBarWrapper();
        else if (v instanceof ListView) w = new ListViewWrapper();
        else if (v instanceof ImageView) w = new ImageViewWrapper();
        else w = new PanelWrapper();
        w.setObject(v);
        w.innerInitialize(ba, event.toLowerCase(BA.cul));
        return w;
    }

    private static void bindField(BA ba, String fieldName, ViewWrapper<?> w) {
        if (ba.activity == null) return;
        try {
            Field f = ba.activity.getClass().getField(fieldName);
            if (f.getType().isInstance(w)) f.set(ba.activity, w);
        } catch (NoSuchFieldException e) {
            // a view that the activity doesn't name keeps only its wrapper in the designer map
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
