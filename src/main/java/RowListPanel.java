/*
 * Builds a vertical panel with new and refresh buttons above two statistics rows, and keeps each
 * row's chart filled with values computed from the shared data source. Each row's selected name,
 * one-based unit and log flag go to compute, and the result is stored in the row's model and
 * repainted. Refresh reloads the name list into every row before recomputing; a combo change or
 * any unmatched action recomputes all rows. The new button submits an empty Request, while a row's
 * apply button submits one carrying that row's choices and a scale, and a model event with an
 * index passes that index to every row.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

public class RowListPanel extends BasePanel implements ActionListener, RowSource, Summary,
    Observer, ItemListener, ChannelNaming {
    protected JButton newButton, refreshButton;
    protected ArrayList<StatsPanel> rows;
    
    public RowListPanel() {
        super(Orientation.Vertical, 0, null);
        rows = new ArrayList<>();
        try {
            BasePanel row = newPanel(3, null, 0);
            newButton = row.addButton(strings[3], this, 0);
            refreshButton = row.addButton(strings[6], this, 0);
            row.addSpacer(10);
            BasePanel grid = newColumn(3, null, 10);
            // Two rows are built: i = 0 gets the (245, 255, 255) background and i = 1 keeps (255,
            // 255, 245).
            for (int i = 0; i < 2; i++) {
                Color c = new Color(255, 255, 245);
                if (i % 2 == 0) {
                    c = new Color(245, 255, 255);
                }
                StatsPanel panel = new StatsPanel(this, c, this);
                grid.add(panel, 10);
                panel.settings.setTitle(strings[4]);
                // Nine unit entries are added, numbered 1 to 9, so combo index 0 stands for unit
                // 1.
                for (int j = 1; j < 10; j++) {
                    panel.unitCombo.addItem(strings[5] + Integer.toString(j));
                }
                panel.unitCombo.setSelectedIndex(0);
                rows.add(panel);
                // The item listener is attached only after index 0 is selected, so that initial
                // selection does not trigger a recompute.
                panel.unitCombo.addItemListener(this);
                // Events from the settings button and from the row's model both come back to this
                // panel.
                panel.settings.getButton().addListener(this);
                panel.model.listeners.addListener(this);
            }
            FrameUtil.apply(this, -2, null, true);
            // Registering comes before refreshRows, which loads names and then computes the first
            // values.
            EventBus.instance().register(this);
            refreshRows();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public String getTitle() {
        return strings[0];
    }

    @Override
    public String getSubtitle() {
        return strings[1];
    }

    @Override
    public String getPath() {
        return strings[2];
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    protected void refreshRows() {
        try {
            DataSource data = AppContext2.instance().getData();
            // The same list object is given to every row's settings.
            ArrayList list = data.getNames();
            for (StatsPanel panel : rows) {
                panel.settings.setNames(list);
            }
            applyValues();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }
    
    protected void applyValues()  {
        try {
            DataSource data = AppContext2.instance().getData();
            for (StatsPanel panel : rows) {
                String name = panel.settings.getSelected();
                // The combo index is zero-based, so index 4 requests unit 5.
                int unit = panel.unitCombo.getSelectedIndex() + 1;
                // The linearButton's selection is what is passed as the log flag.
                boolean log = panel.linearButton.isSelected();
                float[] stats = data.compute(name, unit, log);
                panel.model.value = stats;
                panel.model.repaint();
                // Old statistics are cleared once the new values are in the model.
                panel.clearStats();
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public void updateRow(Object sender, Object arg) {
        try {
            // The sentinel stays negative when no row's model is the sender, or when the matching
            // model's index is itself negative; both cases fall back to a full recompute.
            int index = -9999;
            for (StatsPanel thisPanel : rows) {
                if (sender == thisPanel.model) {
                    // If more than one model matched, the last match would set the index.
                    index = thisPanel.model.index;
                }
            }
            if (index < 0)  {
                applyValues();
                return;
            }
            // Every row gets the index, not just the row whose model sent the event.
            Iterator<StatsPanel> iter = rows.iterator();
            StatsPanel thisPanel = null;
            while (iter.hasNext()) {
                thisPanel = iter.next();
                thisPanel.updateStats(index);
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public void onNotify(ProcessingEvent type, Object sender, Object arg) {
    }

    @Override
    public void onStatus(StatusEvent type, String mess) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // The data source is fetched before the source check, even for the new and refresh
            // buttons.
            DataSource data = AppContext2.instance().getData();
            if (event.getSource() == newButton) {
                Request req = new Request();
                AppContext2.instance().submit(req);
                return;
            } else if (event.getSource() == refreshButton) {
                refreshRows();
                return;
            }
            for (StatsPanel panel : rows) {
                if (event.getSource() == panel.applyButton) {
                    String name = panel.settings.getSelected();
                    int unit = panel.unitCombo.getSelectedIndex() + 1;
                    boolean log = panel.linearButton.isSelected();
                    float[] stats = data.compute(name, unit, log);
                    // A null result means there is nothing to submit, so the click ends with no
                    // request and no recompute.
                    if (stats == null)
                        return;
                    float scale = (float) MathUtil.clamp(panel.rangeField, 20.0, 5.0, 1000.0);
                    Request req = new Request();
                    // The request carries the log flag, the one-based unit, the selected name and
                    // the clamped scale.
                    req.selected = log;
                    req.index = unit;
                    req.name = name;
                    req.value = scale;
                    AppContext2.instance().submit(req);
                    return;
                }
            }
            // Any source that is neither button nor an apply button recomputes every row.
            applyValues();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        try {
            // A combo selection change sends both a deselect and a select event, so rows are
            // recomputed twice per change.
            applyValues();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    private static String[] strings = new String[] {
      "", "", "", "", "", "", ""
   };

   // Decodes the XOR-masked panel strings
   static {
       // Same per-character XOR as the other tables, with a key cycle of 120, 30, 78, 119, 120, so
       // positions 0 and 4 share one key.
       for (int i = 0; i < strings.length; i++)  {
           StringBuilder builder = new StringBuilder(strings[i]);
           int code = 0;
           for (int c = 0; c < builder.length(); c++)   {
               switch (c % 5)  {
                   case 0: code = 120;  break;
                   case 1: code = 30;   break;
                   case 2: code = 78;   break;
                   case 3: code = 119;  break;
                   case 4: code = 120;  break;
               } 
               char e = (char) (builder.charAt(c) ^ code);
               builder.setCharAt(c, e);
           }
           strings[i] = new String(builder).intern();
       }  
   }
}
