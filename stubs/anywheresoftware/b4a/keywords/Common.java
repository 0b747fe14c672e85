// Stand-in for the toolkit's keywords (Common): dialogs, screen units, time, bit operations and the
// File, Colors and DialogResponse members.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final String CRLF = "\n";
    public static final File File = new File();
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
    private static ProgressDialog progress;

    public static class DateTime {
        public static long getNow() {
            return System.currentTimeMillis();
        }

        private static int field(long ticks, int field) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ticks);
            return c.get(field);
        }

        public static int GetHour(long ticks) {
            return field(ticks, Calendar.HOUR_OF_DAY);
        }

        public static int GetMinute(long ticks) {
            return field(ticks, Calendar.MINUTE);
        }

        public static int GetSecond(long ticks) {
            return field(ticks, Calendar.SECOND);
        }
    }

    public static class Bit {
        public static int And(int a, int b) {
            return a & b;
        }

        public static int UnsignedShiftRight(int n, int shift) {
            return n >>> shift;
        }
    }

    public static void Log(String text) {
        android.util.Log.i("B4A", text);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return !text.trim().isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * anywheresoftware.b4a.BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return Math.round(percent / 100 * ba.activityBA().layout.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return Math.round(percent / 100 * ba.activityBA().layout.getHeight());
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.OpenInput(dir, fileName)) {
            b.setObject(BitmapFactory.decodeStream(in));
        }
        return b;
    }

    private static Activity activity(BA ba) {
        return ba.activityBA().activity;
    }

    /** A modal message box: waits for its answer, DialogResponse.CANCEL when closed with Back. */
    public static int Msgbox2(Object message, Object title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        Msgbox.Modal d = new Msgbox.Modal(activity(ba), String.valueOf(title), icon);
        d.setMessage(String.valueOf(message));
        d.buttons(positive, cancel, negative);
        return d.showModal();
    }

    /** A modal list: the index of the item picked, or DialogResponse.CANCEL. */
    public static int InputList(List items, Object title, int checkedItem, BA ba) {
        // checkedItem is ignored in this stub, unlike the toolkit's InputList, which shows that
        // item as already checked.
        Msgbox.Modal d = new Msgbox.Modal(activity(ba), String.valueOf(title), null);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < items.getSize(); i++) names.add(String.valueOf(items.Get(i)));
        ListView lv = new ListView(d.getContext());
        lv.setAdapter(new ArrayAdapter<>(d.getContext(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener((parent, view, position, id) -> d.answer(position));
        d.setView(lv);
        return d.showModal();
    }

    public static void ProgressDialogShow(BA ba, Object text) {
        if (progress == null || !progress.isShowing()) {
            progress = new ProgressDialog(activity(ba));
            // Back cannot close this dialog in this stub, unlike the toolkit's ProgressDialogShow,
            // whose dialog the Back key also removes.
            progress.setCancelable(false);
            progress.setMessage(String.valueOf(text));
            progress.show();
        } else {
            progress.setMessage(String.valueOf(text));
        }
    }

    public static void ProgressDialogHide() {
        if (progress != null) progress.dismiss();
        progress = null;
    }

    public static void ToastMessageShow(Object text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, String.valueOf(text), longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Runs the main looper's messages that are due now; never waits. */
    public static void DoEvents() {
        Msgbox.runDue();
    }

    /** Finishes the activity now shown; the process goes on. */
    public static void ExitApplication() {
        Activity a = BA.applicationBA.activityBA().activity;
        if (a != null) a.finish();
    }
}
