/*
 * Exercises the levels page, using the sliders, the typed level per channel, the lock while the
 * unit's program runs, the memory slot from 1 to 64, its note, and store and recall. Refused input
 * shows "Valore errato!", which is closed with BACK. The notes go to a file named with MAC.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import dimmer.DimmerUnit;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 7: page 2's levels and memories. */
public class LevelsTest extends AppTest {
    /**
     * The activity of the current test, set by openPageTwo.
     */
    private main m;

    /**
     * ".C3:120" goes straight to the unit, so channel 3 shows a nonzero level when the page opens.
     * The running flag is set before opening because a running program makes the page show a box
     * first, and its answer has to be queued ahead of the click.
     */
    private DimmerUnit openPageTwo(boolean running) throws Exception {
        DimmerUnit unit = startConnected();
        unit.answer(".C3:120");
        unit.setRunning(running);
        m = main.mostCurrent;
        if (running) then(click(AlertDialog.BUTTON_POSITIVE));
        m._btnpage2.getObject().performClick();
        return unit;
    }

    /** Moves the slider as a user does. */
    private static void slide(SeekBar bar, int value) {
        // Uses the accessibility set-progress action so that the change reaches the listener as
        // one made by the user, which a plain setProgress does not.
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value);
        bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args);
    }

    @Test
    public void openingReadsTheLevelsAndASliderSetsTheUnit() throws Exception {
        DimmerUnit unit = openPageTwo(false);
        assertEquals("Regolazioni", m.getTitle().toString());
        assertEquals("120", m._labelbar3.getText());
        assertEquals(120, m._seekbar3.getObject().getProgress());
        assertEquals("0", m._labelbar1.getText());
        // Moving to 77 sets the unit's channel 1 and updates both the label and
        // page2._oldvaluebar1, which holds the text "77".
        slide(m._seekbar1.getObject(), 77);
        assertEquals(77, unit.level(1));
        assertEquals("77", m._labelbar1.getText());
        assertEquals("77", page2._oldvaluebar1);
    }

    @Test
    public void aSliderMoveThatTheUnitDoesNotTakeGivesTheOldValueBack() throws Exception {
        openPageTwo(false);
        // Closing the socket's input feeder leaves the app without a reply. The move to 200 is
        // then undone back to the 120 last read.
        shadowOf(socket(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC))).getInputStreamFeeder().close();
        slide(m._seekbar3.getObject(), 200);
        assertEquals("120", m._labelbar3.getText());
        assertEquals(120, m._seekbar3.getObject().getProgress());
    }

    /**
     * 200 is accepted and sets both the unit and the slider. 256 is above 255 and empty text is
     * not a number, so both are refused. Each refusal adds its prompt and its error, which gives
     * the five entries in seen.
     */
    @Test
    public void aTypedLevelOutOfRangeOrEmptyIsRefused() throws Exception {
        DimmerUnit unit = openPageTwo(false);
        then(type("200"));
        m._labelbar2.getObject().performClick();
        assertEquals(200, unit.level(2));
        assertEquals(200, m._seekbar2.getObject().getProgress());
        for (String wrong : new String[] {"256", ""}) {
            then(type(wrong));
            then(BACK);
            m._labelbar2.getObject().performClick();
            assertEquals("200", m._labelbar2.getText());
        }
        assertEquals(Arrays.asList("INSERIRE NUOVO VALORE:", "INSERIRE NUOVO VALORE:", "Valore errato!", "INSERIRE NUOVO VALORE:", "Valore errato!"), seen);
        assertEquals(200, unit.level(2));
    }

    @Test
    public void whileTheProgramRunsThePageIsLocked() throws Exception {
        openPageTwo(true);
        // seen[0] is the lock box that openPageTwo answered with its positive button.
        assertTrue(seen.get(0).startsWith("Pagina disabilitata"));
        assertFalse(m._seekbar1.getEnabled());
        assertFalse(m._labelbar6.getEnabled());
        assertFalse(m._buttonsto.getEnabled());
        assertFalse(m._buttonrcl.getEnabled());
    }

    /**
     * Down at slot 1 stays at 1, and up gives 2 with its default note "Campo 2". After 64 is
     * typed, up keeps 64, and a typed 65 is refused, leaving 64.
     */
    @Test
    public void theMemorySlotStaysWithinOneToSixtyFour() throws Exception {
        openPageTwo(false);
        m._buttondw.getObject().performClick();
        assertEquals("1", m._labelmem.getText());
        m._buttonup.getObject().performClick();
        assertEquals("2", m._labelmem.getText());
        assertEquals("Campo 2", m._labelmemnote.getText());
        then(type("64"));
        m._labelmem.getObject().performClick();
        m._buttonup.getObject().performClick();
        assertEquals("64", m._labelmem.getText());
        then(type("65"));
        then(BACK);
        m._labelmem.getObject().performClick();
        assertEquals("64", m._labelmem.getText());
        assertEquals("Valore errato!", seen.get(2));
    }

    @Test
    public void aSavedNoteListOfAnotherLengthGivesWayToTheDefaultNotes() throws Exception {
        // A note file of only two lines is written for MAC before connecting. Its length is not
        // 64, so the app falls back to 64 default notes, and slot 2 still reads "Campo 2".
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ListaCH" + MAC + ".dat").toPath(), Arrays.asList("Sera", "Notte"));
        openPageTwo(false);
        m._buttonup.getObject().performClick();
        assertEquals("Campo 2", m._labelmemnote.getText());
        assertEquals(64, page2._usernotebank.getSize());
    }

    @Test
    public void theNoteIsCutTo24CharactersAndCancelKeepsIt() throws Exception {
        openPageTwo(false);
        // A 33-character note is cut to its first 24 characters.
        then(type("Luci del soggiorno e della cucina"));
        m._labelmemnote.getObject().performClick();
        assertEquals("Luci del soggiorno e del", m._labelmemnote.getText());
        // The neutral button cancels the prompt, so the note shown is not changed.
        then(click(AlertDialog.BUTTON_NEUTRAL));
        then(BACK);
        m._labelmemnote.getObject().performClick();
        assertEquals("Luci del soggiorno e del", m._labelmemnote.getText());
        assertEquals("Operazione annullata", seen.get(2));
    }

    /**
     * Slot 2 is stored while channel 3 is at 120. Channel 3 is then moved to 10, and recall brings
     * back 120 on both the unit and the page. The note of slot 2 is the second line of the file
     * written on disconnect, hence index 1.
     */
    @Test
    public void storeChangeAndRecallGiveBackTheStoredLevelsAndTheNoteGoesToTheFile() throws Exception {
        DimmerUnit unit = openPageTwo(false);
        m._buttonup.getObject().performClick();
        then(type("Sera"));
        m._labelmemnote.getObject().performClick();
        m._buttonsto.getObject().performClick();
        slide(m._seekbar3.getObject(), 10);
        assertEquals(10, unit.level(3));
        m._buttonrcl.getObject().performClick();
        assertEquals(120, unit.level(3));
        assertEquals("120", m._labelbar3.getText());
        assertEquals(120, m._seekbar3.getObject().getProgress());
        m._buttondisconnect.getObject().performClick();
        File list = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ListaCH" + MAC + ".dat");
        assertEquals("Sera", Files.readAllLines(list.toPath()).get(1));
    }
}
