/*
 * Runs a single-window billing form whose state lives entirely in its Swing widgets: text fields
 * for the company, the client and the bill header, plus two parallel 20-row grids, one for line
 * descriptions and one for line amounts, paired by row index. On startup the fields and grids are
 * filled from data.xml in the working directory. The save button parses that file again,
 * overwrites the text of the elements it already has, and writes it back. Preview and export both
 * call generatePdf, which reads the live widget values rather than the file and lays out an A4
 * page with the line table, a subtotal, the tax rate and the taxed total.
 */
package pridavia;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The frame keeps no data model of its own; every value is read from or written to a widget at the
 * moment it is needed, so the widgets are the only shared state between loading, saving and PDF
 * output.
 */
public class PridaVia extends JFrame {

    public PridaVia() {

        // This must run before anything else in the constructor, because every widget field used
        // below is null until initComponents assigns it.
        initComponents();

        //Initialize data from XML
        try {
            //Setup document
            SAXBuilder sb = new SAXBuilder();
            // The bare name is resolved against the process working directory, not the class or
            // jar location. A missing or malformed file ends in one of the two catch blocks below,
            // and the window still opens.
            Document document = sb.build(new File("data.xml"));

            //Get data from xml and put them in the fields
            Element root = document.getRootElement();

            // Each value is looked up by element name directly under the root, so the order of
            // elements in data.xml does not matter. getText copies the text content as it stands,
            // including any surrounding whitespace.
            Element e = root.getChild("companyName");
            TextCompanyName.setText(e.getText());

            e = root.getChild("companyAddress");
            TextCompanyAddress.setText(e.getText());

            e = root.getChild("companyPhone");
            TextCompanyPhone.setText(e.getText());

            e = root.getChild("companyFax");
            TextCompanyFax.setText(e.getText());

            e = root.getChild("date");
            TextDate.setText(e.getText());

            e = root.getChild("billNumber");
            TextBillNumber.setText(e.getText());

            e = root.getChild("billClientNumber");
            TextBillClientNumber.setText(e.getText());

            e = root.getChild("billTo");
            TextBillTo.setText(e.getText());

            e = root.getChild("billToCompany");
            TextBillToCompany.setText(e.getText());

            e = root.getChild("billToAddress");
            TextBillToAddress.setText(e.getText());

            e = root.getChild("billToPhone");
            TextBillToPhone.setText(e.getText());

            // The tax rate is kept as plain text here; it is parsed as a number only when a PDF is
            // generated.
            e = root.getChild("taxes");
            TextTaxes.setText(e.getText());

            // Each child of the table element is treated as one grid row, in document order, and
            // must itself hold description and total children.
            e = root.getChild("table");
            // The file may hold at most 20 lines, the row count both table models are built with.
            int rowNumber = 0;
            // getChildren yields only element children, so whitespace and comments between row
            // elements do not consume a row index. The raw iterator forces the cast on the next
            // line.
            Iterator tableElements = e.getChildren().iterator();
            while (tableElements.hasNext()) {
                Element row = (Element) tableElements.next();
                // Row i of the file fills row i of both grids, so a description and its amount
                // always share one index.
                TableDescription.getModel().setValueAt(row.getChild("description").getText(), rowNumber, 0);
                // A row with empty total text leaves its amount cell null. Saving writes a null
                // cell back as empty text, so blank amounts survive a load and save round trip,
                // and the PDF shows them blank and leaves them out of the subtotal.
                if (!row.getChild("total").getText().equals("") && row.getChild("total").getText() != null) {
                    // The amount is stored as a Float to match the column class declared for
                    // TableTotal, so the grid renders and edits it as a number.
                    TableTotal.getModel().setValueAt(Float.parseFloat(row.getChild("total").getText()), rowNumber, 0);
                }
                rowNumber++;
            }


        } catch (JDOMException ex) {
            // Both failure kinds show the same message. Fields set before the failure keep their
            // values, and the rest stay empty.
            JOptionPane.showMessageDialog(this, "Could not recover data from XML", "An error ocured", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Could not recover data from XML", "An error ocured", JOptionPane.ERROR_MESSAGE);
        }

    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any model or layout is assigned, because the GroupLayout
        // calls further down refer to all of them.
        ToolBar = new JToolBar();
        ButtonSaveData = new JButton();
        jToolBar1 = new JToolBar();
        ButtonPreview = new JButton();
        ButtonExport = new JButton();
        jLabel1 = new JLabel();
        TextCompanyName = new JTextField();
        jLabel2 = new JLabel();
        TextCompanyAddress = new JTextField();
        jLabel3 = new JLabel();
        TextCompanyPhone = new JTextField();
        jLabel4 = new JLabel();
        TextCompanyFax = new JTextField();
        jLabel5 = new JLabel();
        TextBillTo = new JTextField();
        jLabel6 = new JLabel();
        TextBillToCompany = new JTextField();
        jLabel7 = new JLabel();
        TextBillToAddress = new JTextField();
        jLabel8 = new JLabel();
        TextBillToPhone = new JTextField();
        jLabel9 = new JLabel();
        TextDate = new JTextField();
        jLabel10 = new JLabel();
        TextBillNumber = new JTextField();
        jLabel11 = new JLabel();
        TextBillClientNumber = new JTextField();
        jScrollPane1 = new JScrollPane();
        TableDescription = new JTable();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        jScrollPane3 = new JScrollPane();
        TableTotal = new JTable();
        jLabel12 = new JLabel();
        TextTaxes = new JTextField();

        // Closing the window ends the whole JVM, not only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The first toolbar holds only the save button, and the second holds preview and export.
        // They sit side by side at the top of the layout.
        ToolBar.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        ToolBar.setFloatable(false);
        ToolBar.setRollover(true);

        // Icons are loaded from the classpath, so the images must be packaged under
        // pridavia/images next to this class.
        ButtonSaveData.setIcon(new ImageIcon(getClass().getResource("/pridavia/images/SaveData.png"))); // NOI18N
        ButtonSaveData.setToolTipText("Save data");
        ButtonSaveData.setFocusable(false);
        ButtonSaveData.setHorizontalTextPosition(SwingConstants.CENTER);
        ButtonSaveData.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each button's listener only forwards the event to a private handler method, so the
        // behaviour lives in those methods.
        ButtonSaveData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ButtonSaveDataActionPerformed(evt);
            }
        });
        ToolBar.add(ButtonSaveData);

        jToolBar1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        ButtonPreview.setIcon(new ImageIcon(getClass().getResource("/pridavia/images/Preview.png"))); // NOI18N
        ButtonPreview.setToolTipText("Preview bill");
        ButtonPreview.setFocusable(false);
        ButtonPreview.setHorizontalTextPosition(SwingConstants.CENTER);
        ButtonPreview.setVerticalTextPosition(SwingConstants.BOTTOM);
        ButtonPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ButtonPreviewActionPerformed(evt);
            }
        });
        jToolBar1.add(ButtonPreview);

        ButtonExport.setIcon(new ImageIcon(getClass().getResource("/pridavia/images/ExportPDF.png"))); // NOI18N
        ButtonExport.setToolTipText("Export to PDF");
        ButtonExport.setFocusable(false);
        ButtonExport.setHorizontalTextPosition(SwingConstants.CENTER);
        ButtonExport.setVerticalTextPosition(SwingConstants.BOTTOM);
        ButtonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ButtonExportActionPerformed(evt);
            }
        });
        jToolBar1.add(ButtonExport);

        jLabel1.setText("Company name:");

        jLabel2.setText("Company address:");

        jLabel3.setText("Company phone:");

        jLabel4.setText("Company Fax:");

        jLabel5.setText("Bill to:");

        jLabel6.setText("Bill to company:");

        jLabel7.setText("Bill to address:");

        jLabel8.setText("Bill to phone:");

        jLabel9.setText("Date:");

        jLabel10.setText("Bill number:");

        jLabel11.setText("Bill client number:");

        // The description grid has exactly 20 rows, each starting as a null cell. Null is the
        // empty marker that the loading, saving and PDF code all test for, and the fixed count of
        // 20 is what generatePdf's loops rely on.
        TableDescription.setModel(new DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Description"
            }
        ));
        jScrollPane1.setViewportView(TableDescription);

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Total"
            }
        ));
        jScrollPane2.setViewportView(jTable1);

        // The amount grid has the same 20 rows, so row i here lines up with row i of the
        // description grid.
        TableTotal.setModel(new DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Total"
            }
        ) {
            // The anonymous subclass reports Float as the column class. JTable then uses its
            // default number editor, which turns typed text into a Float and refuses text it
            // cannot parse, so each cell holds either null or a Float.
            Class[] types = new Class [] {
                Float.class
            };
            // Only column 0 exists, so columnIndex is always 0 and the one-element array is
            // enough.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane3.setViewportView(TableTotal);

        jLabel12.setText("Taxes:");

        // GroupLayout needs every component placed in both the horizontal and the vertical group;
        // a component left out of either one raises an error when the frame is laid out.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the toolbars come first, then the date and bill number block 30 pixels to
        // their right. Below that are the company column and the bill-to column, 36 pixels apart.
        // At the bottom, the 552-pixel description grid sits beside the 115-pixel amount grid,
        // with the taxes field under the amount grid.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ToolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel11)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillClientNumber, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel9)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextDate, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel10)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillNumber, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextCompanyName, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextCompanyAddress, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextCompanyPhone, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextCompanyFax, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)))
                                .addGap(36, 36, 36)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel8)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillToPhone, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel7)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillToAddress, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillToCompany, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel5)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(TextBillTo, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(610, 610, 610)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(58, 58, 58)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 552, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(TextTaxes, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(32, Short.MAX_VALUE))
        );
        // Vertically, the two grids share a non-resizable parallel group. The amount grid has
        // preferred size 0 and an unbounded maximum, so it stretches to the description grid's
        // 348-pixel height and the rows of the two grids stay level.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(ToolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(TextDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(7, 7, 7)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(TextBillNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel11)
                            .addComponent(TextBillClientNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(TextCompanyName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel5)
                    .addComponent(TextBillTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(TextCompanyAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(TextBillToCompany, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(TextCompanyPhone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(TextCompanyFax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(TextBillToAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(TextBillToPhone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane3, 0, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE))
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(TextTaxes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        // pack sizes the frame to the preferred sizes computed by the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Save the data in the fields to XML
     * @param evt
     */
    private void ButtonSaveDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ButtonSaveDataActionPerformed

        // The file is parsed again on every save instead of reusing the constructor's document, so
        // the element structure on disk is what gets edited.
        try {
            //Setup document
            SAXBuilder sb = new SAXBuilder();
            Document document = sb.build(new File("data.xml"));

            //Get data from the fields and put them in the xml
            Element root = document.getRootElement();

            // Each field's text replaces the content of the element of the same name. No elements
            // are created here, so the file must already contain each one.
            Element e = root.getChild("companyName");
            e.setText(TextCompanyName.getText());

            e = root.getChild("companyAddress");
            e.setText(TextCompanyAddress.getText());

            e = root.getChild("companyPhone");
            e.setText(TextCompanyPhone.getText());

            e = root.getChild("companyFax");
            e.setText(TextCompanyFax.getText());

            e = root.getChild("date");
            e.setText(TextDate.getText());

            e = root.getChild("billNumber");
            e.setText(TextBillNumber.getText());

            e = root.getChild("billClientNumber");
            e.setText(TextBillClientNumber.getText());

            e = root.getChild("billTo");
            e.setText(TextBillTo.getText());

            e = root.getChild("billToCompany");
            e.setText(TextBillToCompany.getText());

            e = root.getChild("billToAddress");
            e.setText(TextBillToAddress.getText());

            e = root.getChild("billToPhone");
            e.setText(TextBillToPhone.getText());

            e = root.getChild("taxes");
            e.setText(TextTaxes.getText());

            // Only row elements already present in the file are updated. Grid rows beyond the
            // file's row count are never written, so the file's row count decides how many grid
            // lines persist.
            e = root.getChild("table");
            int rowNumber = 0;
            // As in the constructor, only element children are iterated, in document order, and
            // each is cast from the raw iterator.
            Iterator tableElements = e.getChildren().iterator();
            while (tableElements.hasNext()) {
                Element row = (Element) tableElements.next();
                //Edit description
                row.getChild("description").setText(TableDescription.getModel().getValueAt(rowNumber, 0).toString());
                //Edit total
                if (TableTotal.getModel().getValueAt(rowNumber, 0) != null) {
                    row.getChild("total").setText(TableTotal.getModel().getValueAt(rowNumber, 0).toString());
                } else {
                    row.getChild("total").setText("");
                }
                rowNumber++;
            }

            //Save the document
            FileWriter writer = new FileWriter("data.xml");
            XMLOutputter outputter = new XMLOutputter();
            // The pretty format re-indents the whole document, so the file's original whitespace
            // layout is not kept.
            outputter.setFormat(Format.getPrettyFormat());
            outputter.output(document, writer);
            writer.close();

            // The confirmation appears only after the writer has been closed, which flushes the
            // output.
            JOptionPane.showMessageDialog(this, "Data saved.", "Data saved", JOptionPane.PLAIN_MESSAGE);

        } catch (JDOMException ex) {
            JOptionPane.showMessageDialog(this, "Could not recover data from XML", "An error ocured", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Could not recover data from XML", "An error ocured", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_ButtonSaveDataActionPerformed

    /**
     * Create the bill in PDF format
     * @param filename name of the file for output
     */
    private boolean generatePdf(String filename) {

        //Float number of taxes 
        float taxesFloat = 0;

        // The tax rate is parsed before the output file is opened, so a bad rate never creates or
        // truncates the target file. parseFloat ignores surrounding whitespace, so " 21 " gives
        // 21.0, while empty or non-numeric text throws and returns false.
        try {
            taxesFloat = Float.parseFloat(TextTaxes.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Taxes field must be a float number.", "An error ocured", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Creating the FileOutputStream is what throws FileNotFoundException when the target file
        // is locked. The stream is closed however the document ends, so a failed PDF keeps no
        // handle on the file.
        try (FileOutputStream output = new FileOutputStream(filename)) {

            //Create document
            com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4);
            // iText requires the writer to be attached before open().
            PdfWriter.getInstance(document, output);
            // Content can be added only after open(); everything below is built first and added in
            // one block near the end.
            document.open();

            //Create the company data
            Chunk companyName = new Chunk(TextCompanyName.getText() + "\n", FontFactory.getFont("Courier-Bold", 18));
            // Fonts are requested by base-font name from FontFactory. Without a size argument the
            // library default size is used, while the heading chunks pass 18 and 14 explicitly.
            Chunk companyAddress = new Chunk(TextCompanyAddress.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk companyPhone = new Chunk("Phone: " + TextCompanyPhone.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk companyFax = new Chunk("Fax: " + TextCompanyFax.getText() + "\n", FontFactory.getFont("Courier"));
            // Each chunk ends with a newline, so the chunks of one paragraph print as separate
            // lines in the order they are added.
            Paragraph companyData = new Paragraph();
            companyData.add(companyName);
            companyData.add(companyAddress);
            companyData.add(companyPhone);
            companyData.add(companyFax);

            //Create the bill to data
            Chunk billToTitle = new Chunk("Bill to:\n", FontFactory.getFont("Courier-Bold", 14));
            Chunk billTo = new Chunk(TextBillTo.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk billToCompany = new Chunk(TextBillToCompany.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk billToAddress = new Chunk(TextBillToAddress.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk billToPhone = new Chunk("Phone: " + TextBillToPhone.getText() + "\n", FontFactory.getFont("Courier"));
            Paragraph billToData = new Paragraph();
            billToData.add(billToTitle);
            billToData.add(billTo);
            billToData.add(billToCompany);
            billToData.add(billToAddress);
            billToData.add(billToPhone);

            //Create the rest of the data
            Chunk date = new Chunk("Date: " + TextDate.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk billNumber = new Chunk("Bill number: " + TextBillNumber.getText() + "\n", FontFactory.getFont("Courier"));
            Chunk billClientNumber = new Chunk("Client number: " + TextBillClientNumber.getText() + "\n", FontFactory.getFont("Courier"));
            Paragraph billToOtherData = new Paragraph();
            billToData.add(date);
            billToData.add(billNumber);
            billToData.add(billClientNumber);

            //table
            float[] colsWidth = {2f, 0.5f};
            // Column widths are relative: 2 and 0.5 give the description column 2 / 2.5 = 80% of
            // the table width and the amount column 20%.
            PdfPTable table = new PdfPTable(colsWidth);
            // The table spans 90% of the page's text width and is pinned to the left margin.
            table.setWidthPercentage(90);
            table.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);

            //Create the headers
            table.addCell("Description");
            // The headers are simply the first two cells. PdfPTable fills cells left to right and
            // starts a new row after every second cell, so each loop pass below must add exactly
            // two cells to keep descriptions beside their amounts.
            table.addCell("Total");

            //Create table
            for (int rowNumber = 0; rowNumber < 20; rowNumber++) {
                // Grid rows past the lines of data.xml were never loaded and stay null: print them
                // blank.
                table.addCell(TableDescription.getModel().getValueAt(rowNumber, 0) != null ? TableDescription.getModel().getValueAt(rowNumber, 0).toString() : "");
                // An amount prints through Float.toString, so 10 appears as "10.0" and 12.5 as
                // "12.5", with no fixed number of decimals.
                if (TableTotal.getModel().getValueAt(rowNumber, 0) != null) {
                    table.addCell(TableTotal.getModel().getValueAt(rowNumber, 0).toString());
                } else {
                    table.addCell("");
                }
            }

            //Create subtotal table
            PdfPTable tableSubtotal = new PdfPTable(colsWidth);
            // The summary table reuses the same column widths and alignment, so its values line up
            // under the amount column of the line table.
            tableSubtotal.setWidthPercentage(90);
            tableSubtotal.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_LEFT);
            // The summary rows are label and value pairs: subtotal, then the tax rate itself as a
            // percentage, then the taxed total.
            tableSubtotal.addCell("Subtotal");
            //Create the total value
            float subtotal = 0;
            // The subtotal is the sum of all non-null amounts among the 20 rows, each parsed back
            // from its text form. For example, amounts 10.0 and 2.5 with every other cell null
            // give 12.5.
            for (int rowNumber = 0; rowNumber < 20; rowNumber++) {
                if (TableTotal.getModel().getValueAt(rowNumber, 0) != null) {
                    subtotal += Float.parseFloat(TableTotal.getModel().getValueAt(rowNumber, 0).toString());
                }
            }
            tableSubtotal.addCell(String.valueOf(subtotal));
            tableSubtotal.addCell("Taxes");
            // The taxes cell shows the rate, not a money amount: an entry of 25 prints as "25.0".
            tableSubtotal.addCell(String.valueOf(taxesFloat));
            tableSubtotal.addCell("Total");
            //Create the total value, with taxes
            float total = subtotal * (1 + (taxesFloat / 100));
            // The total applies the rate as a percentage of the subtotal: a subtotal of 12.0 with
            // taxes 25 gives 12 × (1 + 25 / 100) = 12 × 1.25 = 15.0. The float result is printed
            // as is, with no rounding to cents.
            tableSubtotal.addCell(String.valueOf(total));


            //Write all data to the document
            document.add(companyData);
            // Bare newline chunks add vertical space between the company block, the bill-to block
            // and the table.
            document.add(new Chunk("\n"));
            document.add(billToData);
            document.add(new Chunk("\n\n"));
            document.add(billToOtherData);
            document.add(table);
            document.add(new Chunk("\n"));
            document.add(tableSubtotal);

            //Close document
            document.close();

            // Returning true tells the preview handler it may open the file. The
            // try-with-resources statement then closes the output stream.
            return true;

        } catch (DocumentException e) {
            // This is raised by the document calls, for example while adding content, and ends
            // generation with false.
            JOptionPane.showMessageDialog(this, "Could not create document", "An error ocured", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (FileNotFoundException e) {
            // A false result here stops the preview handler from launching a viewer on a file that
            // was not written.
            JOptionPane.showMessageDialog(this, "Could not create document. You must close the preview PDF (close acrobat reader).", "An error ocured", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException e) {
            // Other I/O failures, including one while closing the stream, also end with false.
            JOptionPane.showMessageDialog(this, "Could not create document", "An error ocured", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Create a temp PDF and open it in the default viewver for PDF files
     * @param evt
     */
    private void ButtonPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ButtonPreviewActionPerformed
        
        //Generate the PDF document in temp.pdf, and if created succesfully
        //try to open it with the default pdf viewer in the computer.
        if (this.generatePdf("temp.pdf")) {
            // The preview always writes temp.pdf in the working directory, overwriting the
            // previous preview each time.
            try {
                // The single command string is split on whitespace. rundll32 with
                // FileProtocolHandler hands the file to the program registered for its type, and
                // the relative name resolves because the started process inherits this JVM's
                // working directory. exec returns at once without waiting for the viewer.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler temp.pdf");

            } catch (IOException ex) {
                // This fires only when the command itself cannot be started; the viewer's own
                // failures are not reported back here.
                JOptionPane.showMessageDialog(this, "Could not open preview document.", "An error ocured", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_ButtonPreviewActionPerformed

    /**
     * Open a dialog to select a filename in wich to write the report
     * @param evt
     */
    private void ButtonExportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ButtonExportActionPerformed

        // The chooser opens in the working directory, the same directory where data.xml and
        // temp.pdf live.
        JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

        // Passing null as the parent centres the dialog on the screen rather than over this frame.
        int returnVal = chooser.showSaveDialog(null);

        // Cancelling or closing the dialog returns a value other than APPROVE_OPTION and exports
        // nothing.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile() != null) {
                File file = chooser.getSelectedFile();
                String path = file.getAbsolutePath();

                // The extension check is case-sensitive: "bill" becomes "bill.pdf", "bill.pdf" is
                // kept, and "bill.PDF" becomes "bill.PDF.pdf".
                if (!path.endsWith(".pdf")) {
                    path = path.concat(".pdf");
                }

                // The boolean result is not needed here because generatePdf already reports each
                // failure in its own dialog. An existing file at this path is overwritten without
                // asking.
                this.generatePdf(path);
            }
        }
    }//GEN-LAST:event_ButtonExportActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event dispatch thread, so the constructor's reading of
        // data.xml and any error dialog it shows also run there.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new PridaVia().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton ButtonExport;
    private JButton ButtonPreview;
    private JButton ButtonSaveData;
    /**
     * This grid holds the line descriptions as strings, in 20 fixed rows.
     */
    private JTable TableDescription;
    /**
     * This grid holds the line amounts as Float values, or null for an empty line, at the same row
     * index as their descriptions.
     */
    private JTable TableTotal;
    private JTextField TextBillClientNumber;
    private JTextField TextBillNumber;
    private JTextField TextBillTo;
    private JTextField TextBillToAddress;
    private JTextField TextBillToCompany;
    private JTextField TextBillToPhone;
    private JTextField TextCompanyAddress;
    private JTextField TextCompanyFax;
    private JTextField TextCompanyName;
    private JTextField TextCompanyPhone;
    private JTextField TextDate;
    /**
     * This field holds the tax rate as a percentage in plain text. It is saved verbatim and parsed
     * only during PDF generation.
     */
    private JTextField TextTaxes;
    /**
     * This toolbar holds the save button.
     */
    private JToolBar ToolBar;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTable jTable1;
    /**
     * This toolbar holds the preview and export buttons, which both produce a PDF through
     * generatePdf.
     */
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
}
