/*
 * Shows a three-section settings form for one profile, filled from the host's column schema. The
 * constructor lays out a scale row, two range rows and a six-column grid of three column-editor
 * rows, then a status label. stop() loads each row from the schema column named by a decoded
 * string, and creates the third column first if it is absent. start() calls applySettings on the
 * scale form, the two range rows and then the editor rows in list order. Every label and column
 * name comes from a string table decoded once when the class loads.
 */
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ConfigPanel extends BasePanel implements Lifecycle, Observer {

	/**
	 * The same entries serve as on-screen text and as schema column names; for example strings[5]
	 * is primaryRow's title and also the column that stop() loads into it.
	 */
	static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	// XOR with a repeating five-value key
	private static String decode(String value) {
		// The key comes from the character's position modulo 5. For example, position 7 gives 7 %
		// 5 = 2 and key 82, and position 10 gives 0 and key 32 again. XOR with the same key is its
		// own inverse, and interning lets equal results share one instance.
		char[] chars = value.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 93;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

    protected AppContext host;
    protected String profile;

    protected SettingsRow firstRange = new SettingsRow(this);
    protected SettingsRow secondRange = new SettingsRow(this);
    protected ScaleFormPanel scaleForm = new ScaleFormPanel(this);
    protected ColumnEditorRow secondaryRow = new ColumnEditorRow(this, strings[4]);
    protected ColumnEditorRow primaryRow = new ColumnEditorRow(this, strings[5]);
    protected ColumnEditorRow tertiaryRow = new ColumnEditorRow(this, strings[1]);

    /**
     * Holds the three editor rows in the order primary, secondary, tertiary. That order sets both
     * their grid order and the order in which start() applies them.
     */
    protected ArrayList<ColumnEditorRow> rows = new ArrayList<ColumnEditorRow>();
    protected JLabel status = new JLabel(" ");

    public ConfigPanel(String profile, AppContext host) {
        super(Orientation.Vertical, 3, null);
        try {

            this.host = host;
            this.profile = profile;

            ColumnSchema db = this.host.schema;

            // section 1
            JLabel label = new JLabel(strings[14]);
            label.setBorder(BorderFactory.createRaisedBevelBorder());
            addGroup(label, 0);

            // Header labels go in row 0, columns 1 to 4, leaving column 0 empty so that the row
            // label below lines up under it.
            FormLayout lay = addForm(0, strings[2], 0);
            int row = 0;
            lay.addCell(new JLabel(strings[8]), row, 1, 1.0, 8.0);
            lay.addCell(new JLabel(strings[15]), row, 2, 1.0, 8.0);
            lay.addCell(new JLabel(strings[6]), row, 3, 1.0, 8.0);
            lay.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
            row++;
            lay.addCell(new JLabel(strings[2]), row, 0, 1.0, 1.0);
            lay.addCell(this.scaleForm.indexField, row, 1, 1.0, 8.0);
            lay.addCell(this.scaleForm.typeCombo, row, 2, 1.0, 8.0);
            lay.addCell(this.scaleForm.scaleCombo, row, 3, 1.0, 8.0);
            lay.addCell(this.scaleForm.offsetField, row, 4, 1.0, 8.0);

            // section 2
            lay = addForm(0, strings[10], 0);
            row = 0;
            lay.addCell(new JLabel(strings[8]), row, 1, 1.0, 8.0);
            lay.addCell(new JLabel(strings[15]), row, 2, 1.0, 8.0);
            lay.addCell(new JLabel(strings[6]), row, 3, 1.0, 8.0);
            lay.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
            row++;
            lay.addCell(new JLabel(strings[0]), row, 0, 1.0, 1.0);
            lay.addCell(this.firstRange.firstField, row, 1, 1.0, 8.0);
            lay.addCell(this.firstRange.secondField, row, 2, 1.0, 8.0);
            lay.addCell(this.firstRange.thirdField, row, 3, 1.0, 8.0);
            lay.addCell(this.firstRange.fourthField, row, 4, 1.0, 8.0);
            row++;
            lay.addCell(new JLabel(strings[3]), row, 0, 1.0, 1.0);
            lay.addCell(this.secondRange.firstField, row, 1, 1.0, 8.0);
            lay.addCell(this.secondRange.secondField, row, 2, 1.0, 8.0);
            lay.addCell(this.secondRange.thirdField, row, 3, 1.0, 8.0);
            lay.addCell(this.secondRange.fourthField, row, 4, 1.0, 8.0);

            // section 3
            rows.add(this.primaryRow);
            rows.add(this.secondaryRow);
            rows.add(this.tertiaryRow);

            addGap(30);

            label = new JLabel(strings[12]);
            label.setBorder(BorderFactory.createRaisedBevelBorder());
            addGroup(label, 0);

            // This grid has two more header columns than the first two forms, matching the six
            // fields of each editor row.
            lay = addForm(0, strings[7], 0);
            row = 0;
            lay.addCell(new JLabel(strings[8]), row, 1, 1.0, 8.0);
            lay.addCell(new JLabel(strings[15]), row, 2, 1.0, 8.0);
            lay.addCell(new JLabel(strings[6]), row, 3, 1.0, 8.0);
            lay.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
            lay.addCell(new JLabel(strings[13]), row, 5, 1.0, 8.0);
            lay.addCell(new JLabel(strings[9]), row, 6, 1.0, 8.0);
            row++;
            for (ColumnEditorRow r : rows) {
                lay.addCell(new JLabel(r.title), row, 0, 1.0, 8.0);
                lay.addCell(r.firstField, row, 1, 1.0, 8.0);
                lay.addCell(r.secondField, row, 2, 1.0, 8.0);
                lay.addCell(r.thirdField, row, 3, 1.0, 8.0);
                lay.addCell(r.fourthField, row, 4, 1.0, 8.0);
                lay.addCell(r.fifthField, row, 5, 1.0, 8.0);
                lay.addCell(r.sixthField, row, 6, 1.0, 8.0);
                row++;
            }

            addGroup(this.status, 0);
            addSeparator(10);

            FrameUtil.setup(this, -2, null, true);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    public void onChanged(Object event, Object state) {
        try {
            isActive();
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public ActionDispatcher getState() {
        return null;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void start() {
        try {

            // Applies the scale form first, then the two ranges, then each editor row.
            this.scaleForm.applySettings();

            this.firstRange.applySettings();
            this.secondRange.applySettings();
            for (ColumnEditorRow r : rows) {
                r.applySettings();
            }

        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

    @Override
    public void stop() {
        try {
            isActive();

            ColumnSchema db = this.host.schema;
            // The primary and secondary rows take whatever findColumn returns, with no presence
            // check.
            this.primaryRow.loadSettings(db.findColumn(this.profile, strings[5]));
            this.secondaryRow.loadSettings(db.findColumn(this.profile, strings[4]));
            GuessResult info;
            // Only the tertiary column is checked for presence. When it is missing, it is added as
            // an Int/Int column with no emphasis, auto-scaling is turned off and the scale factor
            // is set to 1.0 before the row reads it, so the row always receives a value set up
            // here.
            if (db.hasColumn(this.profile, strings[1])) {
                this.tertiaryRow.loadSettings(db.getColumn(this.profile, strings[1]));
            } else {
                info = db.addColumn(this.profile, strings[1], ColumnType.Int, ColumnType.Int, 1, Emphasis.None, 1);
                info.autoScale = false;
                info.scaleFactor = 1.0;
                this.tertiaryRow.loadSettings(info);
            }

            this.scaleForm.loadSettings(db.findColumn(this.profile, strings[2]));
            this.firstRange.loadSettings(db.findColumn(this.profile, strings[0]));
            this.secondRange.loadSettings(db.findColumn(this.profile, strings[3]));

        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }

}
