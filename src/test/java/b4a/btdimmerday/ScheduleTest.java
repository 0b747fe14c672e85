/*
 * Drives page 3's schedule list, where a tap on a row opens an option dialog and adding or editing
 * chains prompts for time, value and ramp. The tests show rows kept in time order and a first
 * 00:00 row that cannot be deleted, and they expect "Lista esaurita!" once a channel holds 32
 * rows. They also save and load named program files in external storage, which includes the
 * overwrite question, the refusal of a file that is not a program, and deletion from the load
 * dialog.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: page 3's schedule editing and program files. */
@SuppressWarnings("unchecked")
public class ScheduleTest extends AppTest {
    /**
     * Ramp and overwrite questions are answered with the positive button for yes and the neutral
     * button for no.
     */
    private static final int YES = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEUTRAL;
    private main m;

    private void openPageThree() throws Exception {
        startConnected();
        m = main.mostCurrent;
        m._btnpage3.getObject().performClick();
    }

    /**
     * Reads the adapter of the current ListView, because opening the page again replaces the view.
     */
    private List<String> rows() {
        ListAdapter a = m._listviewtime.getObject().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) rows.add(a.getItem(i).toString());
        return rows;
    }

    /** Taps the row and chooses the option; the answers given after it go to the dialogs that follow. */
    private void tap(int row, String option, Consumer<AlertDialog>... answers) {
        choosing(option, () -> m._listviewtime.getObject().performItemClick(null, row, row), answers);
    }

    /**
     * Always taps row 0 and answers the prompts in order: the time as hhmm, the value, then the
     * ramp button. Any extra answers go to the dialogs after those, such as an error box.
     */
    private void add(String hhmm, String value, int ramp, Consumer<AlertDialog>... more) {
        List<Consumer<AlertDialog>> answers = new ArrayList<>(Arrays.asList(type(hhmm), type(value), click(ramp)));
        answers.addAll(Arrays.asList(more));
        tap(0, "AGGIUNGI", answers.toArray(new Consumer[0]));
    }

    @Test
    public void entriesAreAddedEditedAndDeletedInTimeOrderInTheOneListShown() throws Exception {
        openPageThree();
        assertEquals("Programmi", m.getTitle().toString());
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 "), rows());
        ListView first = m._listviewtime.getObject();
        // Pressing page 3 again detaches the first ListView, so rows() has to read m._listviewtime
        // afresh.
        m._btnpage3.getObject().performClick();
        assertNull(first.getParent());
        add("1230", "150", YES);
        add("0800", "40", NO);
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 ", "  [01] 08:00 Val: 040 ", "  [02] 12:30 Val: 150 RAMPA"), rows());
        // "2500" is refused and asked for again. The row moved to 13:00 is then placed after
        // 12:30.
        tap(1, "MODIFICA", type("2500"), type("1300"), type("90"), click(NO));
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 ", "  [01] 12:30 Val: 150 RAMPA", "  [02] 13:00 Val: 090 "), rows());
        tap(1, "ELIMINA");
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 ", "  [01] 13:00 Val: 090 "), rows());
        // CH2 shows its own list of one row. The test goes back to CH1 before deleting all, which
        // leaves only the 00:00 row.
        m._buttonchup.getObject().performClick();
        assertEquals("CH2", m._labelch.getText());
        assertEquals(1, rows().size());
        m._buttonchdw.getObject().performClick();
        tap(0, "ELIMINA TUTTO");
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 "), rows());
    }

    @Test
    public void aTimeAlreadyThereTheThirtyThirdAndTheFirstEntryAreRefused() throws Exception {
        openPageThree();
        add("0800", "40", NO);
        // A second entry at 08:00 is refused, and BACK closes the error box.
        add("0800", "99", NO, BACK);
        assertEquals("Orario già presente!", seen.get(seen.size() - 1));
        tap(0, "ELIMINA", BACK);
        assertEquals("Non eliminabile!", seen.get(seen.size() - 1));
        assertEquals(2, rows().size());
        // Adds 30 entries at distinct times. i gives hour 8 + i / 6 and minute i % 6 * 10, so i =
        // 2 gives "0820" and i = 31 gives "1310", bringing the list to 32 rows.
        for (int i = 2; i < 32; i++) add(String.format("%02d%02d", 8 + i / 6, i % 6 * 10), "1", NO);
        assertEquals(32, rows().size());
        tap(0, "AGGIUNGI", BACK);
        assertEquals("Lista esaurita!", seen.get(seen.size() - 1));
        assertEquals(32, rows().size());
    }

    private void locale(String option, Consumer<AlertDialog>... answers) {
        choosing(option, m._buttonlocale.getObject()::performClick, answers);
    }

    @Test
    public void theScheduleIsSavedUnderANameAndLoadedBack() throws Exception {
        openPageThree();
        add("0700", "200", YES);
        // The file is named as typed and placed directly in external storage, and a toast confirms
        // it.
        locale("SALVA PROG. ORARIO", type("serata"));
        File saved = new File(Environment.getExternalStorageDirectory(), "serata");
        assertTrue(saved.isFile());
        assertEquals("File: serata salvato.", ShadowToast.getTextOfLatestToast());
        tap(0, "ELIMINA TUTTO");
        locale("CARICA PROG. ORARIO", type("serata"));
        assertEquals("File: serata caricato.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("  [00] 00:00 Val: 000 ", "  [01] 07:00 Val: 200 RAMPA"), rows());
    }

    @Test
    public void anExistingNameAsksFirstAForeignFileIsRefusedAndFilesCanBeDeleted() throws Exception {
        openPageThree();
        File dir = Environment.getExternalStorageDirectory();
        // A file that is not a program: saving under its name asks "Sovrascrivere File?" first,
        // and the answer no cancels with a toast.
        Files.write(new File(dir, "note.txt").toPath(), "non un programma".getBytes());
        locale("SALVA PROG. ORARIO", type("note.txt"), click(NO));
        assertEquals("Sovrascrivere File?", seen.get(seen.size() - 1));
        assertEquals("Operazione Annullata", ShadowToast.getTextOfLatestToast());
        locale("CARICA PROG. ORARIO", type("note.txt"), BACK);
        assertEquals("File non riconosciuto.", seen.get(seen.size() - 1));
        // The negative button of the name dialog deletes the named file instead of loading it.
        locale("CARICA PROG. ORARIO", type("note.txt", AlertDialog.BUTTON_NEGATIVE), BACK);
        assertEquals("File eliminato.", seen.get(seen.size() - 1));
        assertFalse(new File(dir, "note.txt").exists());
        // The first save of "nuovo" goes through without a question. The second finds the file and
        // writes only after the answer yes.
        locale("SALVA PROG. ORARIO", type("nuovo"));
        locale("SALVA PROG. ORARIO", type("nuovo"), click(YES));
        assertEquals("File: nuovo salvato.", ShadowToast.getTextOfLatestToast());
        // Answering the load dialog with the neutral button cancels it with a toast.
        locale("CARICA PROG. ORARIO", click(NO));
        assertEquals("Operazione Annullata", ShadowToast.getTextOfLatestToast());
    }
}
