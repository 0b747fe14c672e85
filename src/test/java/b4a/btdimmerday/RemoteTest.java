/*
 * Tests the menus that transfer data with the unit: sending and receiving page3's per-channel
 * tables, starting and stopping the program, and reading and setting its clock. Each action opens
 * a choice dialog answered through choosing, and result boxes follow it. page3 holds times in
 * minutes and the unit holds them in seconds. For example, 450 minutes go out as 27000 and 1439 as
 * 86340. page3 index 0 is the unit's table 1.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import dimmer.DimmerUnit;
import java.time.LocalTime;
import org.junit.Test;

/** Jobs 10 and 11: page 3's transfers to and from the unit, its program and its clock. */
public class RemoteTest extends AppTest {
    private main m;
    private DimmerUnit unit;

    /**
     * The running flag is set before the page opens so that the execute button's label shows it.
     */
    private void openPageThree(boolean running) throws Exception {
        unit = startConnected();
        unit.setRunning(running);
        m = main.mostCurrent;
        m._btnpage3.getObject().performClick();
    }

    @Test
    public void transmitLeavesTheUnitsTablesEqualToTheAppsAndRestartsItsProgram() throws Exception {
        openPageThree(true);
        assertEquals("ESEGUI [ON]", m._buttonexe.getText());
        // Channel index 0 gets two entries after its 00:00 row, and index 5 gets one. Row 0 goes
        // out as {0, 0, 0}. Channel 3 is not touched and is sent as its single row.
        page3.counts[0] = 3;
        page3.times[0][1] = 450;
        page3.values[0][1] = 99;
        page3.rampFlags[0][1] = 1;
        page3.times[0][2] = 1439;
        page3.values[0][2] = 255;
        page3.counts[5] = 2;
        page3.times[5][1] = 60;
        page3.values[5][1] = 7;
        choosing("TRASMETTI PROG. ORARIO", m._buttonremoto.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Dati spediti.", seen.get(1));
        assertArrayEquals(new int[][] {{0, 0, 0}, {27000, 99, 1}, {86340, 255, 0}}, unit.table(1));
        assertArrayEquals(new int[][] {{0, 0, 0}, {3600, 7, 0}}, unit.table(6));
        assertArrayEquals(new int[][] {{0, 0, 0}}, unit.table(3));
        // The program runs again after the transfer, and the button still reads "ESEGUI [ON]".
        assertTrue(unit.running());
        assertEquals("ESEGUI [ON]", m._buttonexe.getText());
    }

    @Test
    public void receiveShowsTheUnitsEntries() throws Exception {
        openPageThree(false);
        // Table 1's second row, 25200 s with ramp flag 1, is shown as "07:00 ... RAMPA". Table 4
        // lands in page3 index 3, where 7200 s becomes 120 minutes.
        unit.setTable(1, new int[][] {{0, 10, 0}, {25200, 200, 1}});
        unit.setTable(4, new int[][] {{0, 0, 0}, {3600, 1, 0}, {7200, 2, 1}});
        choosing("RICEVI PROG. ORARIO", m._buttonremoto.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Dati ricevuti.", seen.get(1));
        ListAdapter rows = m._listviewtime.getObject().getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("  [00] 00:00 Val: 010 ", rows.getItem(0));
        assertEquals("  [01] 07:00 Val: 200 RAMPA", rows.getItem(1));
        assertEquals(3, page3.counts[3]);
        assertEquals(120, page3.times[3][2]);
    }

    @Test
    public void aTransferThatFailsEndsInItsErrorBox() throws Exception {
        openPageThree(false);
        // An entry at 90000 s, past the 86400 seconds of a day, makes the receive end in the error
        // box. Channel 1 keeps its single row.
        unit.setTable(2, new int[][] {{0, 0, 0}, {90000, 1, 0}});
        choosing("RICEVI PROG. ORARIO", m._buttonremoto.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Errore in Ricezione... Riprovare.", seen.get(1));
        assertEquals(1, page3.counts[0]);
    }

    @Test
    public void theProgramStartsAndStops() throws Exception {
        openPageThree(false);
        assertEquals("ESEGUI", m._buttonexe.getText());
        choosing("LANCIA PROG. ORARIO", m._buttonexe.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Programma lanciato.", seen.get(1));
        assertTrue(unit.running());
        assertEquals("ESEGUI [ON]", m._buttonexe.getText());
        choosing("FERMA PROG. ORARIO", m._buttonexe.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Programma fermato.", seen.get(3));
        assertEquals(false, unit.running());
        assertEquals("ESEGUI", m._buttonexe.getText());
    }

    /**
     * Seconds from expected forward to actual, wrapped into 0 to 86399 so that crossing midnight
     * still gives a small gap. For example, expected 86399 and actual 1 give 2.
     */
    private static int secondsFrom(int expected, int actual) {
        return Math.floorMod(actual - expected, 86400);
    }

    @Test
    public void syncShowsBothClocksAndSetsTheUnitsToThePhones() throws Exception {
        openPageThree(false);
        // Sets the unit's clock to 01:02:03 first. The box is matched only up to "01:02:0" because
        // the seconds may have moved on.
        unit.answer(".TIME:010203");
        choosing("SINCRONIZZA OROLOGIO", m._buttonexe.getObject()::performClick, click(AlertDialog.BUTTON_POSITIVE), BACK);
        assertTrue(seen.get(1), seen.get(1).startsWith("Orario Locale: ") && seen.get(1).contains("Orario Centralina: 01:02:0"));
        assertEquals("Operazione riuscita.", seen.get(2));
        // The unit's clock must be within 2 s of the phone's in either direction.
        assertTrue(secondsFrom(LocalTime.now().toSecondOfDay(), unit.clock()) <= 2 || secondsFrom(unit.clock(), LocalTime.now().toSecondOfDay()) <= 2);
    }

    @Test
    public void setClockTakesATypedTimeAsksAgainOnAnInvalidOneAndCancelChangesNothingEvenWithAValidOneTyped() throws Exception {
        openPageThree(false);
        // "2599" and "226044" are refused and asked for again, which gives three prompts after the
        // choice, so the result box is seen[4]. The second round's choice and prompt take seen[5]
        // and seen[6], so its cancel box is seen[7].
        choosing("IMPOSTA OROLOGIO", m._buttonexe.getObject()::performClick, type("2599"), type("226044"), type("223344"), BACK);
        assertEquals("Operazione riuscita.", seen.get(4));
        assertTrue(secondsFrom(22 * 3600 + 33 * 60 + 44, unit.clock()) <= 2);
        choosing("IMPOSTA OROLOGIO", m._buttonexe.getObject()::performClick, type("010203", AlertDialog.BUTTON_NEUTRAL), BACK);
        assertEquals("Operazione annullata", seen.get(7));
        assertTrue(secondsFrom(22 * 3600 + 33 * 60 + 44, unit.clock()) <= 2);
    }
}
