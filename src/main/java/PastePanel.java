/*
 * Fills a text area from the system clipboard when the panel is built and lets the user edit it.
 * The button imports the text as tab-separated rows into the project table, commits the table and
 * refreshes the views.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Takes tab-separated text from the clipboard (as CopyPanel puts it there: a line of column names, then
 * the rows); its button adds the rows to the trace table and stores it.
 */
public class PastePanel extends JPanel {

    protected final JTextArea text = new JTextArea(10, 40);
    protected final JButton pasteButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    public PastePanel() {
        super(new BorderLayout());
        try {
            // A clipboard without text, or one that can't be read, is logged and leaves the area
            // empty.
            text.setText((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        add(new JScrollPane(text));
        add(pasteButton, BorderLayout.SOUTH);
        pasteButton.addActionListener(e -> paste());
    }

    protected void paste() {
        try {
            DataTable table = AppContext2.getProject().getTable();
            // Reads what the area shows now, edits included, and does not read the clipboard
            // again.
            ImportCommand.read(table, new BufferedReader(new StringReader(text.getText())), "\t");
            table.commitChanges();
            AppContext2.getInstance().refreshViews();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
