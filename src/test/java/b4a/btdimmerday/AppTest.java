package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import anywheresoftware.b4a.Msgbox;
import java.time.Duration;
import dimmer.DimmerUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** Starts main as a new process would, and answers its modal dialogs in the order they come. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Title and text of each dialog answered, in order. */
    protected final List<String> seen = new ArrayList<>();

    @Before
    public void newProcess() {
        // Static fields of main outlive a test in the same runner; resetting them makes main take
        // its first-start path, as in a new process.
        ReflectionHelpers.setStaticField(main.class, "isFirst", true);
        // Reset together with isFirst, so one-time process setup runs again for each test.
        ReflectionHelpers.setStaticField(main.class, "processGlobalsRun", false);
        // Granted before start so that the app's Bluetooth calls are not refused for want of
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    protected main start(boolean bluetoothOn) {
        // Set before the activity is built, since the app reads the adapter state while it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        app = Robolectric.buildActivity(main.class).setup();
        // Lets work that start-up posted to the main looper run before the test acts.
        idle(50);
        return main.mostCurrent;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Queues an answer for the next modal dialog that waits for one, letting the events before it run. */
    protected void then(Consumer<AlertDialog> answer) {
        // Answers are queued before the action that opens the dialog, because that action does not
        // return until the dialog is answered. Posted runnables run while it waits.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            int waits;

            public void run() {
                AlertDialog d = Msgbox.current();
                // Retries every 1 ms, at most 1000 times (about 1 s of looper time), then fails
                // below rather than answering nothing.
                if (d == null && waits++ < 1000) {
                    h.postDelayed(this, 1);
                    return;
                }
                assertNotNull("no dialog is waiting", d);
                TextView message = d.findViewById(android.R.id.message);
                // List dialogs have no message view and are recorded as "", as the paired-list
                // picker in ConnectTest is.
                seen.add(message == null ? "" : message.getText().toString());
                answer.accept(d);
            }
        });
    }

    protected static final String MAC = "00:11:22:33:44:55";
    protected ActivityController<main> app;
    /**
     * Kept across calls because setBondedDevices replaces the whole set. Devices with the same MAC
     * are equal, so pairing one again keeps one entry.
     */
    private final Set<BluetoothDevice> bonded = new HashSet<>();

    /** A unit as a bonded device, its stand-in attached to the socket that the app will open. */
    protected void pairUnit(String name, String mac, DimmerUnit unit) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        attach(device, unit);
    }

    /** The host's socket to the device, the one that the app opens. */
    protected static BluetoothSocket socket(BluetoothDevice device) throws Exception {
        return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** Gives the host a fresh socket to the device, with the given unit stand-in on its pipes. */
    protected static void attach(BluetoothDevice device, DimmerUnit unit) throws Exception {
        // Clearing the shadow's cached socket makes the next call create a new one, so a unit
        // attached after a disconnect gets fresh pipes and not the previous unit's.
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
        BluetoothSocket socket = socket(device);
        // The unit reads what the app writes from the sink and writes its replies into the feeder
        // that the app reads.
        unit.start(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /** Starts the app and connects, through the paired list, to a unit that the app takes. */
    protected DimmerUnit startConnected() throws Exception {
        // page4._prefix is the identity that the app accepts; ConnectTest shows that a different
        // one is refused.
        return startConnected(new DimmerUnit(page4._prefix));
    }

    protected DimmerUnit startConnected(DimmerUnit unit) throws Exception {
        start(true);
        pairUnit("Dimmer", MAC, unit);
        // The only bonded device is row 0. The answers are queued before the click, which blocks.
        then(pick(0));
        // Confirms the "Connesso con successo." box.
        then(click(AlertDialog.BUTTON_POSITIVE));
        main.mostCurrent._buttonpair.getObject().performClick();
        // Lets the connection finish on the looper before checking _connected.
        idle(10);
        assertTrue(main._connected);
        // Cleared so that each test indexes seen from its own first dialog.
        seen.clear();
        return unit;
    }

    /** Runs the action, chooses the option in the dialog that it opens, then answers the dialogs that follow. */
    @SafeVarargs
    protected final void choosing(String option, Runnable action, Consumer<AlertDialog>... answers) {
        // The option dialog opens first, so its answer is queued first and the rest follow in the
        // given order.
        then(choose(option));
        for (Consumer<AlertDialog> a : answers) then(a);
        // Run last because it blocks until every queued answer has been given.
        action.run();
    }

    /** Clicks that button, which the dialog must show. */
    protected static Consumer<AlertDialog> click(int which) {
        return d -> {
            // Fails on a hidden button rather than clicking one the user could not reach.
            assertEquals(View.VISIBLE, d.getButton(which).getVisibility());
            d.getButton(which).performClick();
        };
    }

    /**
     * Dismisses a dialog as the back key does. Used for result boxes whose button does not matter.
     */
    protected static final Consumer<AlertDialog> BACK = AlertDialog::cancel;

    protected static Consumer<AlertDialog> type(String text) {
        return type(text, AlertDialog.BUTTON_POSITIVE);
    }

    /** Types the text in the dialog's field, then clicks that button. */
    protected static Consumer<AlertDialog> type(String text, int which) {
        return d -> {
            // Uses the first EditText found in the window; the dialogs here have one.
            find(d.getWindow().getDecorView(), EditText.class).setText(text);
            click(which).accept(d);
        };
    }

    protected static Consumer<AlertDialog> pick(int index) {
        return d -> {
            ListView list = find(d.getWindow().getDecorView(), ListView.class);
            // Position and id are both the row index. A null view is enough for the click
            // listener.
            list.performItemClick(null, index, index);
        };
    }

    /** Checks the option of that text, then confirms. */
    protected static Consumer<AlertDialog> choose(String option) {
        return d -> {
            ViewGroup root = (ViewGroup) d.getWindow().getDecorView();
            for (RadioButton r : all(root, RadioButton.class)) {
                // Only enabled options match, and text is trimmed for padding. If none matches,
                // the positive button is still clicked with whatever option was already checked.
                if (r.isEnabled() && r.getText().toString().trim().equals(option)) r.performClick();
            }
            click(AlertDialog.BUTTON_POSITIVE).accept(d);
        };
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        // null when the window holds no view of that type.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first and pre-order, root included, so find returns the topmost and first-drawn match.
     */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
