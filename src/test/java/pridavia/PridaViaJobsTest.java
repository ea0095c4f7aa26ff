/*
 * Each test starts from a fresh data.xml and a new window, closed again after it, and checks one
 * job end to end. The jobs are loading the fields and grid, saving back to data.xml, previewing to
 * temp.pdf, and exporting a chosen file. Save is read back with JDOM, while preview and export are
 * checked by the text on the PDF's first page.
 */
package pridavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job of ../shared/JOBS.md, on a data.xml with two filled lines and 18 empty ones. */
public class PridaViaJobsTest {

    private BillWindow window;

    @Before
    public void open() throws Exception {
        BillWindow.writeData();
        window = new BillWindow();
        // Starting with good data shows no dialog.
        assertNull(window.dialog);
    }

    @After
    public void close() throws Exception {
        window.dispose();
    }

    @Test
    public void startFillsEveryFieldAndTheGrid() throws Exception {
        for (String tag : BillWindow.TAGS) {
            // Field names are "Text" plus the tag with its first letter capitalised, so billTo
            // gives TextBillTo.
            assertEquals(tag, window.text("Text" + Character.toUpperCase(tag.charAt(0)) + tag.substring(1)).getText());
        }
        assertEquals("20", window.text("TextTaxes").getText());
        assertEquals("Line one", window.cell("TableDescription", 0));
        // Totals are stored as Float, so 100f, not 100, matches.
        assertEquals(100f, window.cell("TableTotal", 0));
        assertEquals("Line two", window.cell("TableDescription", 1));
        assertEquals(50.5f, window.cell("TableTotal", 1));
        assertEquals("", window.cell("TableDescription", 19));
        // Empty descriptions load as "", empty totals as null.
        assertNull(window.cell("TableTotal", 2));
        assertNull(window.cell("TableTotal", 19));
    }

    @Test
    public void saveWritesTheFieldsBackIntoDataXml() throws Exception {
        window.text("TextCompanyName").setText("New Company");
        window.text("TextTaxes").setText("7.5");
        ((javax.swing.JTable) window.get("TableTotal")).getModel().setValueAt(75f, 1, 0);
        window.press("ButtonSaveData", null);
        assertEquals("Data saved.", window.dialog);

        Element root = new SAXBuilder().build(new File("data.xml")).getRootElement();
        assertEquals("New Company", root.getChildText("companyName"));
        assertEquals("billToPhone", root.getChildText("billToPhone"));
        assertEquals("7.5", root.getChildText("taxes"));
        List<?> lines = root.getChild("table").getChildren();
        // All 20 rows are written back, empty ones included.
        assertEquals(20, lines.size());
        assertEquals("Line one", ((Element) lines.get(0)).getChildText("description"));
        // Totals are written as the Float's text, so 100 becomes "100.0", and an empty total
        // becomes "".
        assertEquals("100.0", ((Element) lines.get(0)).getChildText("total"));
        assertEquals("75.0", ((Element) lines.get(1)).getChildText("total"));
        assertEquals("", ((Element) lines.get(2)).getChildText("total"));
    }

    @Test
    public void previewWritesTempPdfAndOpensIt() throws Exception {
        window.press("ButtonPreview", null);
        assertNull(window.dialog);
        assertBill(new File("temp.pdf"));

        // A data.xml with fewer lines than the 20 grid rows leaves the rest of the grid unloaded.
        window.dispose();
        // Only two lines, against the grid's 20 rows.
        BillWindow.writeData(2);
        window = new BillWindow();
        window.press("ButtonPreview", null);
        assertNull(window.dialog);
        assertBill(new File("temp.pdf"));
    }

    @Test
    public void exportWritesTheChosenFileWithPdfAppended() throws Exception {
        File target = new File("exported.pdf");
        target.delete();
        // Chosen without an extension; the test expects exported.pdf.
        window.press("ButtonExport", new File("exported").getAbsoluteFile());
        assertNull(window.dialog);
        assertBill(target);
    }

    private static void assertBill(File pdf) throws Exception {
        String text = BillWindow.pdfText(pdf);
        // The subtotal is 100 + 50.5 = 150.5; the taxes field 20 prints as 20.0, and the total is
        // 150.5 * 1.2 = 180.6.
        for (String part : new String[] {"companyName", "Bill to:", "billToCompany", "Date: date",
                "Client number: billClientNumber", "Line one", "Line two", "Subtotal 150.5", "Taxes 20.0",
                "Total 180.6"}) {
            assertTrue(part + " in: " + text, text.contains(part));
        }
    }
}
