// Stand-in for the toolkit's runtime core (BA): event dispatch to the activity's subs, the shared
// handler and the number and object conversions that the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    /** The process's BA and its context, for the keywords that take none. */
    public static BA applicationBA;
    public static Context applicationContext;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        HashMap<String, Method> subs = new HashMap<>();
        Exception lastException;
        Object sender;
    }

    public final Context context;
    public final Activity activity;
    public final BALayout layout;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final String packageName;

    public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.layout = layout;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.packageName = packageName;
        if (processBA == null) {
            applicationBA = this;
            applicationContext = context;
        }
    }

    /** The BA of the activity now shown, or this one. */
    public BA activityBA() {
        BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return ba == null ? this : ba;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers()) && m.getName().startsWith("_"))
                sharedProcessBA.subs.put(m.getName().substring(1), m);
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Calls main's sub of that name with the given arguments; a sub that doesn't exist is skipped. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method m = sharedProcessBA.subs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        Object previous = sharedProcessBA.sender;
        sharedProcessBA.sender = sender;
        try {
            return m.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            sharedProcessBA.sender = previous;
        }
    }

    public Object getSender() {
        return sharedProcessBA.sender;
    }

    /** Nothing in this stand-in depends on the activity's paused state. */
    public void setActivityPaused(boolean value) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /**
     * Drops the result in this stub, unlike the toolkit's BA, which hands it to the callback
     * registered for that request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    /** The index of the first value equal to test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test.equals(values[i])) return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean full) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                if (sb.length() > 1) sb.append(", ");
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    /** The code's hidden strings: no decoder is part of this stand-in, so each is empty. */
    public static String __b(byte[] data, int key) {
        return "";
    }
}
