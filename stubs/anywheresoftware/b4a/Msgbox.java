// Stand-in for the toolkit's modal dialogs: a dialog is shown and its answer awaited in a nested
// loop over the main looper's messages. Under Robolectric, where this stand-in runs, an answer comes
// as a message posted to the main looper; a dialog that the queue can no longer answer fails.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Button;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Modal current;

    /** A dialog whose buttons and Back answer it at once, when clicked. */
    public static class Modal extends AlertDialog {
        private int result = DialogResponse.CANCEL;
        private boolean answered;

        public Modal(Context context, String title, Bitmap icon) {
            super(context);
            setTitle(title);
            if (icon != null) setIcon(new BitmapDrawable(context.getResources(), icon));
        }

        /** The toolkit's positive, cancel and negative buttons; an empty text shows none. */
        public void buttons(String positive, String cancel, String negative) {
            if (!positive.isEmpty()) setButton(DialogResponse.POSITIVE, positive, (DialogInterface.OnClickListener) null);
            if (!cancel.isEmpty()) setButton(DialogResponse.CANCEL, cancel, (DialogInterface.OnClickListener) null);
            if (!negative.isEmpty()) setButton(DialogResponse.NEGATIVE, negative, (DialogInterface.OnClickListener) null);
        }

        public void answer(int response) {
            if (!answered) {
                result = response;
                answered = true;
            }
            dismiss();
        }

        @Override
        public void cancel() {
            answer(DialogResponse.CANCEL);
        }

        /** Shows the dialog and returns its answer once it has one. */
        public int showModal() {
            Modal previous = current;
            current = this;
            show();
            for (int which : new int[] {DialogResponse.POSITIVE, DialogResponse.CANCEL, DialogResponse.NEGATIVE}) {
                Button b = getButton(which);
                if (b != null) b.setOnClickListener(v -> answer(which));
            }
            try {
                while (!answered) {
                    // On a device this loop would wait for a tap; here an empty queue throws, so
                    // the answer must be posted before the dialog opens.
                    if (!runNext(true)) throw new IllegalStateException("The dialog '" + title + "' got no answer.");
                }
            } finally {
                current = previous;
                if (isShowing()) dismiss();
            }
            return result;
        }

        private CharSequence title;

        @Override
        public void setTitle(CharSequence title) {
            this.title = title;
            super.setTitle(title);
        }
    }

    /** The modal dialog now awaiting an answer, or null. */
    public static AlertDialog current() {
        return current;
    }

    /** Cancels the modal dialog now shown, if any. */
    public static void dismiss(boolean closing) {
        if (current != null && current.isShowing()) {
            isDismissing = true;
            current.cancel();
        }
    }

    /** Runs the messages that are due now. */
    public static void runDue() {
        while (runNext(false)) { }
    }

    /**
     * Dispatches the next message of the main looper, as MessageQueue.next() picks it (after a sync
     * barrier, only asynchronous ones). With wait, it first waits for one that is due later. It
     * returns false when there is none to run.
     */
    private static boolean runNext(boolean wait) {
        try {
            MessageQueue queue = Looper.myQueue();
            long when;
            synchronized (queue) {
                Message msg = (Message) MESSAGES.get(queue);
                if (msg != null && msg.getTarget() == null) {
                    do msg = (Message) NEXT.get(msg); while (msg != null && !msg.isAsynchronous());
                }
                if (msg == null) return false;
                when = msg.getWhen();
            }
            long delay = when - SystemClock.uptimeMillis();
            if (delay > 0 && !wait) return false;
            if (delay > 0) SystemClock.sleep(delay);
            Message msg = (Message) QUEUE_NEXT.invoke(queue);
            msg.getTarget().dispatchMessage(msg);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static final Field MESSAGES;
    private static final Field NEXT;
    private static final Method QUEUE_NEXT;

    static {
        try {
            MESSAGES = MessageQueue.class.getDeclaredField("mMessages");
            MESSAGES.setAccessible(true);
            NEXT = Message.class.getDeclaredField("next");
            NEXT.setAccessible(true);
            QUEUE_NEXT = MessageQueue.class.getDeclaredMethod("next");
            QUEUE_NEXT.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
