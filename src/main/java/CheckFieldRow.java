/*
 * Builds one form row made of a label, a check box and a text field, and places the three with
 * FormLayout.addRow at the given row. Any action on the box or the field goes to the observer
 * through an ActionDispatcher, with this row as the source and null as the argument. Callers then
 * read the row's state with isChecked and getIntValue.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CheckFieldRow implements ActionListener {
   public JLabel label;
   public JCheckBox checkBox;
   public JTextField textField;
   public ActionDispatcher handler;
   final ParentPanel owner;
   private static final String[] texts = new String[]{"", ""};

   /**
    * The box, the field and the dispatcher are created before the try block, so they exist even if
    * making the label, registering the observer or laying out the row fails and the error goes to
    * ErrorLog.
    */
   public CheckFieldRow(ParentPanel owner, FormLayout layout, int row, String title, Observer observer) {
      this.owner = owner;
      this.checkBox = new JCheckBox(texts[0]);
      this.textField = new JTextField(texts[1]);
      this.handler = new ActionDispatcher();

      try {
         this.label = new JLabel(title);
         this.handler.addObserver(observer);
         this.checkBox.addActionListener(this);
         this.textField.addActionListener(this);
         layout.addRow(row, this.label, this.checkBox, this.textField, 0, 3, 4);
      } catch (Exception e) {
         ErrorLog.report(e);
      }
   }

   public boolean isChecked() {
      return this.checkBox.isSelected();
   }

   public int getIntValue() {
      return FieldValues.parseInt(this.textField, 0, 0, 100000000);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         this.handler.dispatch(this, (Object)null);
      } catch (Exception e) {
         ErrorLog.report(e);
      }

   }
}
