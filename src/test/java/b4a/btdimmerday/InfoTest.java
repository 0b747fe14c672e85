/*
 * Checks the info page, opened after a connected start, against a DimmerUnit: the version labels,
 * a voltage label that follows the unit while the page is shown, and the PIN dialog. Voltage
 * readings need looper time, so tests idle before reading the label.
 */
package b4a.btdimmerday;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import dimmer.DimmerUnit;
import java.util.Arrays;
import org.junit.Test;

/** Job 12: page 4's versions, supply voltage and PIN. */
public class InfoTest extends AppTest {
    /**
     * The activity of the current test, set once the app has connected.
     */
    private main m;

    private DimmerUnit openPageFour() throws Exception {
        DimmerUnit unit = startConnected();
        m = main.mostCurrent;
        m._btnpage4.getObject().performClick();
        return unit;
    }

    @Test
    public void showsTheVersionsAndFollowsTheVoltageWhileShown() throws Exception {
        DimmerUnit unit = openPageFour();
        assertEquals("Informazioni", m.getTitle().toString());
        assertEquals("1.0", m._labelvhw.getText());
        assertEquals("2.1", m._labelvfw.getText());
        assertEquals(page4._header, m._labelvsw.getText());
        assertEquals("", m._labelvin.getText());
        // The label is empty right after opening and filled only after 200 ms of looper time, so
        // the voltage is read by a repeated task rather than on opening.
        idle(200);
        assertEquals("12.0", m._labelvin.getText());
        unit.setVoltage("11.5");
        idle(200);
        assertEquals("11.5", m._labelvin.getText());
        // Once page 1 is shown the label stays at 11.5 even after a second of idling, so the
        // readings stop while page 4 is hidden.
        m._btnpage1.getObject().performClick();
        unit.setVoltage("10.2");
        idle(1000);
        assertEquals("11.5", m._labelvin.getText());
    }

    @Test
    public void aVersionReplyTooShortToHoldBothLeavesThemEmptyAndTheVoltageStillFollows() throws Exception {
        // Answering ".VER" with "ERR" gives a version reply too short to split. The firmware label
        // stays empty, while the software label, page4._header, and the voltage are unaffected.
        startConnected(new DimmerUnit(page4._prefix) {
            @Override
            public synchronized String answer(String cmd) {
                return cmd.equals(".VER") ? "ERR" : super.answer(cmd);
            }
        });
        m = main.mostCurrent;
        m._btnpage4.getObject().performClick();
        assertEquals("", m._labelvfw.getText());
        assertEquals(page4._header, m._labelvsw.getText());
        idle(200);
        assertEquals("12.0", m._labelvin.getText());
    }

    @Test
    public void aPinOfOneToNineDigitsIsKeptElseRefusedAndCancelChangesNothing() throws Exception {
        DimmerUnit unit = openPageFour();
        // Each round puts two entries in seen, the prompt and then the result box closed with
        // BACK. That is why the results of all five rounds sit at the odd indices 1, 3, 5, 7 and
        // 9.
        for (String pin : new String[] {"7", "123456789"}) {
            then(type(pin));
            then(BACK);
            m._buttonpass.getObject().performClick();
            assertEquals(pin, unit.pin());
        }
        // An empty PIN and one of ten digits are both refused, so the unit keeps "123456789".
        for (String wrong : new String[] {"", "1234567890"}) {
            then(type(wrong));
            then(BACK);
            m._buttonpass.getObject().performClick();
        }
        // The neutral button cancels the prompt; the PIN is left as it was.
        then(click(AlertDialog.BUTTON_NEUTRAL));
        then(BACK);
        m._buttonpass.getObject().performClick();
        assertEquals("123456789", unit.pin());
        assertEquals(Arrays.asList("Operazione riuscita.", "Operazione riuscita.", "Numero di cifre errato.", "Numero di cifre errato.", "Operazione annullata"),
                Arrays.asList(seen.get(1), seen.get(3), seen.get(5), seen.get(7), seen.get(9)));
    }
}
