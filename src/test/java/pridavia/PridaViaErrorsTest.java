/*
 * Checks that bad input ends in the expected dialog message: no data.xml, taxes that are not a
 * number, and an export folder that does not exist.
 */
package pridavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The error paths that the jobs rest on. */
public class PridaViaErrorsTest {

    @Test
    public void missingDataXmlShowsTheErrorAndStillOpensTheWindow() throws Exception {
        new File("data.xml").delete();
        BillWindow window = new BillWindow();
        // The error shows while the frame is built, so the constructor's own run answers it, and
        // the window still opens with empty fields.
        assertEquals("Could not recover data from XML", window.dialog);
        assertTrue(window.frame.isShowing());
        assertEquals("", window.text("TextCompanyName").getText());
        // Saving without loaded data is expected to give the same message.
        window.press("ButtonSaveData", null);
        assertEquals("Could not recover data from XML", window.dialog);
        window.dispose();
    }

    @Test
    public void taxesThatAreNoNumberStopThePreview() throws Exception {
        BillWindow.writeData();
        BillWindow window = new BillWindow();
        window.text("TextTaxes").setText("twenty");
        window.press("ButtonPreview", null);
        assertEquals("Taxes field must be a float number.", window.dialog);
        // The constructor deleted temp.pdf, so its absence shows the preview stopped before
        // writing.
        assertFalse(new File("temp.pdf").exists());
        window.dispose();
    }

    @Test
    public void exportToAFolderThatDoesNotExistShowsTheError() throws Exception {
        BillWindow.writeData();
        BillWindow window = new BillWindow();
        window.press("ButtonExport", new File("no-such-folder/bill").getAbsoluteFile());
        // Only the start of the message is fixed; the whole message is the failure text.
        assertTrue(window.dialog, window.dialog.startsWith("Could not create document."));
        window.dispose();
    }
}
