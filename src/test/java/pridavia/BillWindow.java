/*
 * Writes data.xml, then runs the frame's construction and each button click on the event thread
 * while the test thread polls, answering each modal dialog that appears. A file chooser gets the
 * given file, and an option pane is closed with its message kept in dialog. get reaches the
 * frame's private fields by reflection, and text, cell and press build on it; pdfText reads a
 * written PDF back.
 */
package pridavia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Drives a PridaVia window the way a user does: the frame is built on the event thread as main
 * builds it, buttons are clicked there, and each modal dialog is answered and its message kept.
 * The tests run in surefire's working directory, where the program reads data.xml.
 */
class BillWindow {

    /**
     * Each tag's text is its own name, so a field can be checked against the tag it came from.
     */
    static final String[] TAGS = {"companyName", "companyAddress", "companyPhone", "companyFax", "date",
        "billNumber", "billClientNumber", "billTo", "billToCompany", "billToAddress", "billToPhone"};

    PridaVia frame;
    /** The message of the last dialog answered, or null when none showed. */
    String dialog;

    /** Writes data.xml: every field holds its tag name, taxes 20, lines "Line one" 100 and "Line two" 50.5. */
    static void writeData() throws IOException {
        writeData(20);
    }

    /** Writes data.xml as above with the given number of line elements, the two filled ones first. */
    static void writeData(int lineCount) throws IOException {
        StringBuilder xml = new StringBuilder("<bill>");
        for (String tag : TAGS) {
            xml.append('<').append(tag).append('>').append(tag).append("</").append(tag).append('>');
        }
        xml.append("<taxes>20</taxes><table>");
        xml.append("<line><description>Line one</description><total>100</total></line>");
        xml.append("<line><description>Line two</description><total>50.5</total></line>");
        // Starts at 2 because two lines are already written, so writeData(20) gives 2 + 18 = 20
        // lines; any count below 3 yields just the two filled lines.
        for (int i = 2; i < lineCount; i++) {
            xml.append("<line><description></description><total></total></line>");
        }
        try (FileWriter writer = new FileWriter("data.xml")) {
            writer.write(xml.append("</table></bill>").toString());
        }
    }

    BillWindow() throws Exception {
        // Removed first, so whether the file exists shows whether this window wrote a preview.
        new File("temp.pdf").delete();
        run(() -> {
            frame = new PridaVia();
            frame.setVisible(true);
        }, null);
    }

    void dispose() throws Exception {
        // Waits on the event thread, so the frame is gone before the next test builds one.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    Object get(String field) throws Exception {
        // Reads a private field by name; a wrong name throws NoSuchFieldException.
        java.lang.reflect.Field f = PridaVia.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(frame);
    }

    JTextField text(String field) throws Exception {
        return (JTextField) get(field);
    }

    Object cell(String table, int row) throws Exception {
        // Reads column 0 of the model, so a total keeps its stored type: a Float, or null when
        // empty.
        return ((JTable) get(table)).getModel().getValueAt(row, 0);
    }

    /** Clicks a toolbar button; the save dialog, if one opens, is answered with the given file. */
    void press(String button, File choose) throws Exception {
        AbstractButton b = (AbstractButton) get(button);
        run(b::doClick, choose);
    }

    private void run(Runnable action, File choose) throws Exception {
        // Cleared so dialog tells only what this action showed.
        dialog = null;
        // done is written and read only on the event thread, so it needs no locking.
        boolean[] done = {false};
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            boolean[] finished = {false};
            // While a modal dialog shows, the event thread still runs this, so the dialog is
            // answered there.
            SwingUtilities.invokeAndWait(() -> {
                // Read before answering, so an action that ends because of this answer is seen on
                // the next pass, 50 ms later.
                finished[0] = done[0];
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        answer((JDialog) w, choose);
                    }
                }
            });
            if (finished[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the action did not end; dialog: " + dialog);
            }
            Thread.sleep(50);
        }
    }

    private void answer(JDialog window, File choose) {
        // A file chooser is checked first and approved with choose, so the save or export goes to
        // that file.
        JFileChooser chooser = find(window, JFileChooser.class);
        if (chooser != null) {
            chooser.setSelectedFile(choose);
            chooser.approveSelection();
            return;
        }
        JOptionPane pane = find(window, JOptionPane.class);
        if (pane != null) {
            // Each answer overwrites dialog, so only the last option pane's message survives;
            // disposing the dialog lets the blocked call that showed it return.
            dialog = String.valueOf(pane.getMessage());
            window.dispose();
        }
    }

    private static <T> T find(Container c, Class<T> type) {
        // Searches depth-first in component order and returns the first match, or null.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String pdfText(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            // Only page 1 is read, and the reader is closed even when extraction fails.
            return new PdfTextExtractor(reader).getTextFromPage(1);
        } finally {
            reader.close();
        }
    }
}
