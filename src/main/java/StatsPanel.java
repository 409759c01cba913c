/*
 * Builds a horizontal panel next to a StatsModel, containing a unit selector, a linear/log radio
 * pair, four statistic labels, and an apply button with a range field. The caller's listener
 * receives actions from both radio buttons and the apply button. updateStats takes the model's
 * counts up to and including a chosen index as the left part and the rest as the right part. It
 * then shows the 1-based index, both sums and the left share as a percent, and clearStats resets
 * those four labels.
 */
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class StatsPanel extends BasePanel {
   public StatsModel model;
   public BuildFlags settings;
   public JComboBox<String> unitCombo;
   public ButtonGroup modeGroup;
   public JRadioButton linearButton;
   public JRadioButton logButton;
   public JButton applyButton;
   public JTextField rangeField;
   public JLabel indexLabel;
   public JLabel leftCountLabel;
   public JLabel rightCountLabel;
   public JLabel percentLabel;
   final RowListPanel owner;
   private static final String[] texts = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};

   public StatsPanel(RowListPanel owner, Color color, ActionListener listener) {
      super(Orientation.Horizontal, 0, null);
      this.owner = owner;
      // The model is built from the owner, and updateStats later reads its data field.
      this.model = new StatsModel(owner);
      this.settings = new BuildFlags();
      this.unitCombo = new JComboBox<String>();
      this.modeGroup = new ButtonGroup();
      this.linearButton = new JRadioButton(texts[8]);
      this.logButton = new JRadioButton(texts[10]);
      this.rangeField = new JTextField(texts[7]);
      this.indexLabel = new JLabel(" ");
      this.leftCountLabel = new JLabel(" ");
      this.rightCountLabel = new JLabel(" ");
      this.percentLabel = new JLabel(" ");

      try {
         BasePanel content = this.addGroup(0, (String)null, 0);
         BasePanel unitGroup = content.addGroup(0, texts[5], 0);
         unitGroup.addComponent(this.settings, 0);
         unitGroup.addComponent(this.unitCombo, 0);
         BasePanel modeBox = content.addGroup(0, texts[6], 0);
         modeBox.addComponent(this.linearButton, 0);
         modeBox.addComponent(this.logButton, 0);
         this.modeGroup.add(this.linearButton);
         this.modeGroup.add(this.logButton);
         // The ButtonGroup makes the pair mutually exclusive, with log selected at start.
         this.logButton.setSelected(true);
         this.linearButton.addActionListener(listener);
         this.logButton.addActionListener(listener);
         BasePanel statsGroup = content.addGroup(0, texts[9], 0);
         statsGroup.addComponent(this.indexLabel, 0);
         statsGroup.addComponent(this.leftCountLabel, 0);
         statsGroup.addComponent(this.rightCountLabel, 0);
         statsGroup.addComponent(this.percentLabel, 0);
         BasePanel applyGroup = content.addGroup(0, texts[12], 0);
         // applyButton is only assigned inside the try block, so it stays null if any earlier
         // layout step throws.
         this.applyButton = applyGroup.addButton(texts[12], listener, 0);
         applyGroup.addComponent(new JLabel(texts[11]), 0);
         applyGroup.addComponent(this.rangeField, 0);
         content.addGap(10);
         this.addComponent(this.model, 10);
         this.model.color = color;
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   public void updateStats(int index) {
      boolean override = AppFlags.override;

      try {
         // Clearing first means the labels stay reset when the model has no data.
         this.clearStats();
         if (this.model.data != null) {
            // Clamps the index into the counts array: with length 5, index 9 becomes 4 and index
            // -2 becomes 0. An empty array gives -1, so both sums stay 0 and the label shows
            // 1-based index 0.
            int lastIndex = Math.min(Math.max(index, 0), this.model.data.counts.length - 1);
            int leftCount = 0;
            int rightCount = 0;
            int position = 0;

            // Left sum covers positions 0 through lastIndex inclusive, and the right sum continues
            // from where this loop stops.
            while(position <= lastIndex) {
               leftCount += this.model.data.counts[position];
               ++position;
               if (override) {
                  break;
               }
            }

            // after a full pass, position is replaced by the total of both counts
            while(true) {
               if (position < this.model.data.counts.length) {
                  rightCount += this.model.data.counts[position];
                  ++position;
                  if (!override) {
                     continue;
                  }
                  break;
               }

               position = leftCount + rightCount;
               break;
            }

            // Adding 0.001 to the denominator makes a zero total give 0 instead of NaN. For
            // example, counts {2, 5, 3} at index 1 give left 7, right 3 and total 10, so the left
            // share is 700 / 10.001, about 69.99.
            double leftPercent = (100.0 * (double)leftCount / (0.001 + (double)position));
            double rightPercent = (100.0 * (double)rightCount / (0.001 + (double)position));
            String percentText = TimeFormat.formatDecimal(leftPercent, 3);
            // Shown 1-based, so index 0 displays as 1.
            this.indexLabel.setText(texts[2] + Integer.toString(lastIndex + 1));
            this.leftCountLabel.setText(texts[1] + Integer.toString(leftCount));
            this.rightCountLabel.setText(texts[4] + Integer.toString(rightCount));
            this.percentLabel.setText(texts[3] + percentText);
         }
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }

   public void clearStats() {
      this.indexLabel.setText(texts[0]);
      this.leftCountLabel.setText(texts[0]);
      this.rightCountLabel.setText(texts[0]);
      this.percentLabel.setText(texts[0]);
   }
}
