/*
 * Drives main through a Bluetooth scan, a connection from the paired list, a disconnect and the
 * closing of the activity, each against a DimmerUnit on the shadow socket for MAC. Tests check the
 * dialog texts collected in seen, main._connected, the scan and pair buttons, and the two files
 * kept per device. Answers are queued with then before the click or broadcast that opens their
 * dialogs, because they run from the main looper only as it is idled. Broadcasts idle the looper
 * themselves, so receivers have run before any assertion.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import dimmer.DimmerUnit;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3, 4 and 5: scan and connect, paired connect, disconnect and close with the unit's files. */
public class ConnectTest extends AppTest {
    /**
     * Sent through the application so that main's receiver gets it; the 10 ms idle lets the main
     * looper deliver it before the caller goes on.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(10);
    }

    /**
     * Reports a device as discovered, the way the platform does during a scan: ACTION_FOUND with
     * the device from the default adapter and its name as extras.
     */
    private void found(String name, String mac) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d).putExtra(BluetoothDevice.EXTRA_NAME, name));
    }

    /**
     * The unit is attached to MAC's socket before the scan, so the device picked from the list
     * answers. pick(1) takes the second device found, "Dimmer". The answers are queued before
     * DISCOVERY_FINISHED because that broadcast opens the list. seen starts with "" because the
     * list dialog has no message text.
     */
    @Test
    public void scanFindsPicksConnectsAndChecksTheUnit() throws Exception {
        main m = start(true);
        attach(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new DimmerUnit(page4._prefix));
        m._buttonscan.getObject().performClick();
        found("Altro", "00:11:22:33:44:66");
        found("Dimmer", MAC);
        // The count covers both devices found, including "Altro", which is not a dimmer.
        assertEquals("Ricerca dispositivi... (dispositivi trovati: 2)", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        then(pick(1));
        then(click(AlertDialog.BUTTON_POSITIVE));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(Arrays.asList("", "Connesso con successo."), seen);
        assertTrue(main._connected);
        assertEquals(MAC, main._selecteddevice.Mac);
        assertFalse(m._buttonscan.getEnabled());
        assertFalse(m._buttonpair.getEnabled());
    }

    /**
     * With no ACTION_FOUND broadcast, finishing discovery leads to a single "Dispositivo non
     * trovato." box, and the app stays disconnected.
     */
    @Test
    public void scanThatFindsNothingSaysSo() {
        main m = start(true);
        m._buttonscan.getObject().performClick();
        then(click(AlertDialog.BUTTON_POSITIVE));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(Arrays.asList("Dispositivo non trovato."), seen);
        assertFalse(main._connected);
    }

    @Test
    public void pairedConnectTakesTheUnitAndRefusesAnotherIdentity() throws Exception {
        startConnected();
        main m = main.mostCurrent;
        m._buttondisconnect.getObject().performClick();
        assertFalse(main._connected);
        // A prefix with "X" appended gives the unit an identity other than the one the app checks
        // for. pairUnit gives the next connection a fresh socket with this unit on it, so the app
        // refuses it and re-enables both buttons.
        pairUnit("Dimmer", MAC, new DimmerUnit(page4._prefix + "X"));
        then(pick(0));
        then(click(AlertDialog.BUTTON_POSITIVE));
        m._buttonpair.getObject().performClick();
        idle(10);
        assertEquals(Arrays.asList("", "Dispositivo non supportato."), seen);
        assertFalse(main._connected);
        assertTrue(m._buttonscan.getEnabled());
        assertTrue(m._buttonpair.getEnabled());
    }

    /**
     * The note and the schedule entry are changed before the disconnect and reset after it. Only
     * reading the files named with MAC back on the next connect can then restore "Salotto", the
     * count 2 and the time 600.
     */
    @Test
    public void disconnectWritesTheUnitsFilesAndTheNextConnectionReadsThemBack() throws Exception {
        startConnected();
        page2._usernotebank.Set(4, "Salotto");
        page3.counts[2] = 2;
        page3.times[2][1] = 600;
        main.mostCurrent._buttondisconnect.getObject().performClick();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(dir, "ListaCH" + MAC + ".dat").isFile());
        assertTrue(new File(dir, "Orario" + MAC + ".dat").isFile());
        page2._usernotebank.Set(4, "");
        page3.counts[2] = 1;
        page3.times[2][1] = 0;
        // attach clears the shadow's cached socket, so the reconnect opens a new socket wired to a
        // new unit.
        attach(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new DimmerUnit(page4._prefix));
        then(pick(0));
        then(click(AlertDialog.BUTTON_POSITIVE));
        main.mostCurrent._buttonpair.getObject().performClick();
        idle(10);
        assertEquals("Salotto", page2._usernotebank.Get(4));
        assertEquals(2, page3.counts[2]);
        assertEquals(600, page3.times[2][1]);
    }

    @Test
    public void closingTheAppWhileConnectedWritesTheFiles() throws Exception {
        startConnected();
        // finish followed by pause, stop and destroy runs the lifecycle of closing the app. The
        // files must be written on that path without the disconnect button being pressed.
        app.get().finish();
        app.pause().stop().destroy();
        assertFalse(main._connected);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(dir, "ListaCH" + MAC + ".dat").isFile());
        assertTrue(new File(dir, "Orario" + MAC + ".dat").isFile());
    }
}
