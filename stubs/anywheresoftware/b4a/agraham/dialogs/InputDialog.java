// Stand-in for the dialogs library: a modal text input, a modal dialog around a custom view, and a
// modal file chooser whose name can also be typed.
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import java.util.Arrays;

public class InputDialog {
    public final int INPUT_TYPE_TEXT = android.text.InputType.TYPE_CLASS_TEXT;
    public final int INPUT_TYPE_NUMBERS = android.text.InputType.TYPE_CLASS_NUMBER;
    private int inputType = INPUT_TYPE_TEXT;
    private String input = "";
    private String hint = "";
    private int hintColor;

    public void setInputType(int type) {
        inputType = type;
    }

    public void setInput(String text) {
        input = text;
    }

    public String getInput() {
        return input;
    }

    public void setHint(String text) {
        hint = text;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    /** Shows the message and an input field; the answer is the button clicked, the field's text getInput(). */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        Msgbox.Modal d = new Msgbox.Modal(ba.activityBA().activity, title, icon);
        d.setMessage(message);
        EditText field = new EditText(d.getContext());
        field.setInputType(inputType);
        field.setText(input);
        field.setHint(hint);
        field.setHintTextColor(hintColor);
        d.setView(field);
        d.buttons(positive, cancel, negative);
        int result = d.showModal();
        input = field.getText().toString();
        return result;
    }

    public static class CustomDialog2 {
        private View view;
        private int width, height;

        public void AddView(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Msgbox.Modal d = new Msgbox.Modal(ba.activityBA().activity, title, icon);
            FrameLayout frame = new FrameLayout(d.getContext());
            frame.addView(view, new FrameLayout.LayoutParams(width, height));
            d.setView(frame);
            d.buttons(positive, cancel, negative);
            int result = d.showModal();
            frame.removeView(view);
            return result;
        }
    }

    /** Lists the files of FilePath; a tap puts the file's name in the name field, which can also be typed. */
    public static class FileDialog {
        private String filePath = "";
        private String chosenName = "";
        private boolean fastScroll;
        private int response;

        public void setFastScroll(boolean enabled) {
            fastScroll = enabled;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String path) {
            filePath = path;
        }

        public String getChosenName() {
            return chosenName;
        }

        public void setChosenName(String name) {
            chosenName = name;
        }

        public int getResponse() {
            return response;
        }

        public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Msgbox.Modal d = new Msgbox.Modal(ba.activityBA().activity, title, icon);
            LinearLayout box = new LinearLayout(d.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            EditText name = new EditText(d.getContext());
            name.setText(chosenName);
            // Lists only plain files of FilePath, sorted by name, so no folder can be entered and
            // FilePath never changes here, unlike the dialogs library's FileDialog, which lets the
            // user browse into folders.
            String[] files = new java.io.File(filePath).list((dir, n) -> new java.io.File(dir, n).isFile());
            if (files == null) files = new String[0];
            Arrays.sort(files);
            ListView list = new ListView(d.getContext());
            list.setFastScrollEnabled(fastScroll);
            list.setAdapter(new ArrayAdapter<>(d.getContext(), android.R.layout.simple_list_item_1, files));
            list.setOnItemClickListener((parent, v, position, id) -> name.setText((String) parent.getItemAtPosition(position)));
            box.addView(name);
            box.addView(list);
            d.setView(box);
            d.buttons(positive, cancel, negative);
            response = d.showModal();
            chosenName = name.getText().toString();
            return response;
        }
    }
}
