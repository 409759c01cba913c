/*
 * Shows one GuessResult as a line of Swing labels. The constructor makes six value labels, gives
 * them out again as cell2 to cell7, and starts the row empty. setResult fills the word and value
 * labels from a mapping. reset and setFilled(false) clear every text and disable the remove
 * button.
 */
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * One row of a {@link WordGuessPanel}: a remove button, the entry's word and
 * its column mapping (column, type, emphasis, offset, automatic scaling, factor).
 */
public class GuessRow {

    public final JButton button = new JButton("-");
    public final JLabel wordCell = new JLabel();
    protected final JLabel[] cells = new JLabel[6];
    /**
     * These are the same label objects as cells[0] to cells[5], so text set through cells shows in
     * whichever of them is laid out.
     */
    public final Component cell2, cell3, cell4, cell5, cell6, cell7;
    public GuessResult result;
    final WordGuessPanel owner;

    public GuessRow(WordGuessPanel owner) {
        this.owner = owner;
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new JLabel();
        }
        cell2 = cells[0];
        cell3 = cells[1];
        cell4 = cells[2];
        cell5 = cells[3];
        cell6 = cells[4];
        cell7 = cells[5];
        setFilled(false);
    }

    /** Empties the row. */
    public void reset() {
        // The result is dropped before the texts are cleared, so an empty row never keeps an old
        // mapping.
        result = null;
        setFilled(false);
    }

    /** A filled row offers its remove button; an empty one shows nothing. */
    public void setFilled(boolean filled) {
        button.setEnabled(filled);
        // setFilled(true) only enables the button and leaves the texts alone; setResult is what
        // fills them.
        if (!filled) {
            wordCell.setText("");
            for (JLabel cell : cells) {
                cell.setText("");
            }
        }
    }

    /** Shows an entry and its mapping. */
    public void setResult(GuessResult result) {
        this.result = result;
        wordCell.setText(result.entry);
        // The column is shown counted from 1, so index 0 shows as "1".
        cells[0].setText(Integer.toString(result.index + 1));
        cells[1].setText(result.type.Description);
        cells[2].setText(result.emphasis.Description);
        cells[3].setText(Integer.toString(result.offset));
        cells[4].setText(Boolean.toString(result.autoScale));
        cells[5].setText(Double.toString(result.scaleFactor));
    }
}
