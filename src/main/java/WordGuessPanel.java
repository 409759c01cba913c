/*
 * Builds a word-guessing panel tied to one key, with a submit button, a header row and up to
 * fifteen guess rows laid out in a form, and adds preset guesses for certain keys. Presets are
 * kept in the guesses list and fill rows from the top, while words the user submits are stored as
 * entries under the key in the session's ColumnSchema. After a word is stored or a row button is
 * pressed, stop() rebuilds the rows: presets first, then each stored word that is neither a preset
 * nor an answer. AppContext.stopFlag is read at the start of each method, cuts loops short and
 * changes several branches.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class WordGuessPanel extends BasePanel implements Lifecycle, Observer, ActionListener {

    // constructs this panel
    public WordGuessPanel(String key, AppContext session) {
        super(Orientation.Vertical, 3, null);
        // The stop flag is read once here; when it is set, only one guess row is built, the frame
        // is not opened and the preset branch below behaves differently.
        boolean halt = AppContext.stopFlag;
        try {
            this.session = session;
            this.key = key;

            // create a panel and add the submit button
            BasePanel panel1 = addPanel(0, null, 0);
            submitButton = panel1.addButton(strings[11], this, 0);
            panel1.addSpace(10);

            // add the word table header
            addGap(20);
            // Words in answers are never stored: a submission matching one is ignored, and a
            // stored word matching one is skipped when the rows are rebuilt.
            answers.add(strings[12]);
            answers.add(strings[18]);
            answers.add(strings[7]);
            answers.add(strings[6]);
            answers.add(strings[8]);
            answers.add(strings[3]);
            FormLayout form = addForm(0, 0);
            int y = 0;
            form.addCell(new JLabel(" "), y, 0, 1.0, 8.0);
            form.addCell(new JLabel(strings[13]), y, 1, 1.0, 8.0);
            form.addCell(new JLabel(strings[17]), y, 2, 1.0, 8.0);
            form.addCell(new JLabel(strings[16]), y, 3, 1.0, 8.0);
            form.addCell(new JLabel(strings[4]), y, 4, 1.0, 8.0);
            form.addCell(new JLabel(strings[9]), y, 5, 1.0, 8.0);
            form.addCell(new JLabel(strings[15]), y, 6, 1.0, 8.0);
            form.addCell(new JLabel(strings[1]), y, 7, 1.0, 8.0);

            // add guess rows
            int count = 0;
            // Each row's button reports to this panel, and y starts at 1 so that the guess rows
            // sit below the header row.
            while (count < 15) {
                GuessRow row = new GuessRow(this);
                rows.add(row);
                y++;

                // add row components to form layout
                row.button.addActionListener(this);
                form.addCell(row.button, y, 0, 1.0, 8.0);
                form.addCell(row.wordCell, y, 1, 1.0, 8.0);
                form.addCell(row.cell2, y, 2, 1.0, 8.0);
                form.addCell(row.cell3, y, 3, 1.0, 8.0);
                form.addCell(row.cell4, y, 4, 1.0, 8.0);
                form.addCell(row.cell5, y, 5, 1.0, 8.0);
                form.addCell(row.cell6, y, 6, 1.0, 8.0);
                form.addCell(row.cell7, y, 7, 1.0, 8.0);
                count++;
                if (halt) {
                    break;
                }
            }

            if (!halt) {
                addSpace(10);
                FrameUtil.open(this, -2, null, true);
            }

            // add the preset guesses for this key
            boolean flag = key.equalsIgnoreCase(strings[14]);
            if (!halt) {
                if (flag) {
                    addGuess(strings[0]);
                    addGuess(strings[5]);
                }
                flag = key.equalsIgnoreCase(strings[10]);
            }
            if (flag) {
                addGuess(strings[2]);
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    @Override
    public void refresh() {
    }

    // adds a guess to the next free row
    protected void addGuess(String text) {
        try {
            // The guess count is the index of the next free row, so the third guess lands in row
            // 2. Once every row is used, rows.get throws, the exception is reported, and the guess
            // is not recorded because guesses.add comes last.
            int b = guesses.size();
            GuessRow row = rows.get(b);
            // A disabled button cannot fire the entry removal handled in actionPerformed.
            row.button.setEnabled(false);
            row.wordCell.setText(text);
            guesses.add(text);
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    // called to perform an ui action
    @Override
    public void actionPerformed(ActionEvent event) {
        boolean flag1 = AppContext.stopFlag;
        try {
            ColumnSchema column = session.schema;
            if (event.getSource() == submitButton) {
                // Clears every row before the dialog opens; stop() repopulates them after a word
                // is stored.
                for (GuessRow row : rows) {
                    row.reset();
                    if (flag1) {
                        break;
                    }
                }

                // ask user for a word
                String text = JOptionPane.showInputDialog(null, strings[19], strings[13], JOptionPane.PLAIN_MESSAGE);

                // with the flag set only an empty entry gets stored
                if (flag1) {
                    if (text.length() == 0) {
                        column.addEntry(key, text, ColumnType.Short, ColumnType.Double, 0, Emphasis.None, 1);
                        stop();
                    }
                    return;
                }
                // A cancelled, empty or already stored word leaves the schema unchanged.
                if (text == null) {
                    return;
                }
                if (text.length() < 1) {
                    return;
                }
                if (column.hasEntry(key, text)) {
                    return;
                }

                // validate guess
                boolean found = false;
                // Case-insensitive match against the answers and presets; once found is true the
                // remaining comparisons are skipped, so a submitted Apple is rejected if apple is
                // a preset.
                for (String answer : answers) {
                    if (!found) {
                        found = answer.equalsIgnoreCase(text);
                    }
                }
                for (String guess : guesses) {
                    if (!found) {
                        found = guess.equalsIgnoreCase(text);
                    }
                }

                // process guess
                if (!found) {
                    // A new word is stored under the key with fixed arguments, and stop() then
                    // rebuilds the rows so that it appears.
                    column.addEntry(key, text, ColumnType.Short, ColumnType.Double, 0, Emphasis.None, 1);
                    stop();
                }
                return;
            }

            // process row button press
            boolean rowButtonPressed = false;
            // Each row whose button is the event source removes its result's entry from the
            // schema; with the stop flag set, the loop ends at once and counts as a press without
            // removing anything.
            for (GuessRow row : rows) {
                if (flag1) {
                    rowButtonPressed = true;
                    break;
                }
                if (row.button == event.getSource()) {
                    column.removeEntry(key, row.result.entry);
                    rowButtonPressed = true;
                }
            }
            // Events from any other source end here without touching the rows.
            if (!rowButtonPressed) {
                return;
            }
            // After a removal the rows are reset and rebuilt, so the removed word no longer shows.
            for (GuessRow row : rows) {
                row.reset();
                if (flag1) {
                    return;
                }
            }
            stop();
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    // re-checks the state on an update
    public void onUpdate(Object x, Object arg) {
        try {
            isActive();
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    // get state
    @Override
    public ActionDispatcher getState() {
        return null;
    }

    // gets a value indicating whether this object is active
    @Override
    public boolean isActive() {
        return true;
    }

    // resets all rows
    @Override
    public void start() {
        boolean flag = AppContext.stopFlag;
        try {
            // With the stop flag set, only the first row is reset.
            for (GuessRow row : rows) {
                row.reset();
                if (flag) {
                    return;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    // rebuilds the rows from the guesses and the stored words
    @Override
    public void stop() {
        boolean flag = AppContext.stopFlag;
        try {
            ColumnSchema column = session.schema;

            // clear all previous results
            for (GuessRow row : rows) {
                // Results are cleared first, so a row that receives no new result is left with
                // none.
                row.result = null;
                if (flag) {
                    return;
                }
            }
            // The stored words are read before any row is refilled.
            ArrayList<String> words = column.listEntries(key);

            for (GuessRow row : rows) {
                row.setFilled(false);
                if (flag) {
                    return;
                }
            }

            // add all previous guesses
            int nextRow = 0;
            // Row n shows preset n with its button disabled and a result from resultForGuess; with
            // the stop flag set, only the first preset is placed.
            while (nextRow < guesses.size()) {
                String guess = guesses.get(nextRow);

                // prepare row
                GuessRow row = rows.get(nextRow);
                row.setFilled(true);
                row.button.setEnabled(false);

                // get guess result
                GuessResult result = column.resultForGuess(key, guess);

                // add result to row
                row.setResult(result);
                nextRow++;
                if (flag) {
                    break;
                }
            }
            // Stored words start below the presets: with two presets, the first eligible word goes
            // into row 2.
            nextRow = guesses.size();

            // With the stop flag set, no stored word is placed.
            for (String word : words) {
                if (flag) {
                    return;
                }

                // skip words that are preset or already guessed
                boolean found = false;
                for (String answer : answers) {
                    if (!found) {
                        found = answer.equalsIgnoreCase(word);
                    }
                }
                for (String guess : guesses) {
                    if (!found) {
                        found = guess.equalsIgnoreCase(word);
                    }
                }

                // fill the next empty row
                if (!found && nextRow < rows.size()) {

                    // get word result
                    GuessResult result = column.resultForWord(key, word);

                    // add result to row
                    GuessRow row = rows.get(nextRow);
                    row.setFilled(true);
                    row.setResult(result);
                    nextRow++;
                }
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            return;
        }
    }

    protected AppContext session;
    protected String key;
    protected ArrayList<String> answers = new ArrayList<>();
    protected JButton submitButton;
    /**
     * Rows in display order, created once in the constructor and reused by every reset and
     * rebuild.
     */
    protected ArrayList<GuessRow> rows = new ArrayList<>();
    /**
     * Presets in row order; the list's size marks the first row available to stored words.
     */
    protected ArrayList<String> guesses = new ArrayList<>();

    private static final String[] strings;

    // decodes the string table
    static {
        // Builds twenty strings, XORing each character with one of five masks chosen by its
        // position modulo 5 and interning the result; the constructor and actionPerformed read all
        // indices from 0 to 19.
        String[] decoded = new String[20];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
