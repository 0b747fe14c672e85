/*
 * Tests the activity's first screen under Robolectric. It checks the starting page, title and
 * button states, and how the Bluetooth adapter is switched on with a progress message while the
 * buttons follow its state. It also checks that page buttons 2 to 4 only show an info box while no
 * device is connected. Each test starts the activity through the inherited start helper, then
 * drives it by clicks and by adapter state broadcasts.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the start, and the page buttons while not connected. */
public class StartTest extends AppTest {
    @Test
    public void startsOnPageOneWithScanAndPairEnabled() {
        main m = start(true);
        assertEquals("Connessioni", m.getTitle().toString());
        assertEquals(View.VISIBLE, m._panelpage1.getObject().getVisibility());
        assertEquals(View.GONE, m._panelpage2.getObject().getVisibility());
        assertTrue(m._buttonscan.getEnabled());
        assertTrue(m._buttonpair.getEnabled());
        assertEquals(Colors.Green, m._btnpage1.getObject().getCurrentTextColor());
    }

    @Test
    public void bluetoothOffIsTurnedOnAndTheButtonsFollowItsState() {
        // With the adapter starting off, the activity must have switched it on already, but scan
        // stays disabled until a state broadcast reports it on.
        main m = start(false);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Abilitazione Bluetooth...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(m._buttonscan.getEnabled());
        // Turning on to on enables scan and pair and closes the progress dialog.
        stateChanged(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
        assertTrue(m._buttonscan.getEnabled());
        assertTrue(m._buttonpair.getEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A later drop from on to off must disable both buttons again.
        stateChanged(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON);
        assertFalse(m._buttonscan.getEnabled());
        assertFalse(m._buttonpair.getEnabled());
    }

    /**
     * Broadcasts a state change with both the new and the previous state, as the adapter does,
     * then idles so the receivers act before the caller asserts.
     */
    private static void stateChanged(int state, int previous) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous));
        idle(10);
    }

    @Test
    public void pageButtonsWhileNotConnectedShowTheInfoBoxAndKeepPageOne() {
        main m = start(true);
        for (int page = 2; page <= 4; page++) {
            // The positive answer is queued before the click because the info box is modal and
            // waits for its answer inside performClick itself.
            then(click(DialogResponse.POSITIVE));
            ((View) (page == 2 ? m._btnpage2 : page == 3 ? m._btnpage3 : m._btnpage4).getObject()).performClick();
            // seen gathers one message per box shown, so page p's box sits at index p - 2, for
            // example page 3 at index 1.
            assertTrue(seen.get(page - 2).startsWith("Ver. software: "));
            assertEquals("Connessioni", m.getTitle().toString());
            assertEquals(View.VISIBLE, m._panelpage1.getObject().getVisibility());
            assertEquals(Colors.Green, m._btnpage1.getObject().getCurrentTextColor());
            // Page 1 stays green and page 2 stays white on every pass, showing no page switch took
            // place.
            assertEquals(Colors.White, m._btnpage2.getObject().getCurrentTextColor());
        }
    }
}
