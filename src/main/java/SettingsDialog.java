/*
 * Shows a modal settings dialog with a main checkbox, a range group, a view group and a SceneView
 * preview, and fills each field from AppContext2. setVisible blocks inside the constructor until
 * the dialog is disposed. Pressing OK reaches actionPerformed, which reads the fields back,
 * converts the angles from degrees to radians, stores everything in AppContext2 and disposes the
 * dialog. A one-second timer also calls actionPerformed, and dispose stops it. Every label and
 * layout constraint comes from the strings table built at class load.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 *
 * modal settings dialog with a scene preview
 *
 */

public class SettingsDialog extends JDialog  implements ActionListener {
 
 protected SceneView sceneView;
 protected JCheckBox enabledBox;
 
 protected JTextField rangeStartField;
 protected JTextField rangeEndField;
 protected JCheckBox culling;
 protected JTextField rotationField;
 protected JTextField elevationField;
 protected JCheckBox checkBox;
 protected JButton okButton;
 protected Timer refreshTimer;
 
public SettingsDialog() {
	 
	 try {
		 enabledBox = new JCheckBox(strings[15]);
		 rangeStartField = new JTextField("");
		 rangeEndField = new JTextField(strings[14]);
		 
		 culling = new JCheckBox(strings[4]);
		 rotationField = new JTextField(strings[2]);
		 elevationField =  new JTextField(strings[1]);
		 checkBox = new JCheckBox(strings[7]);
		 // The timer fires actionPerformed on this dialog every 1000 ms, and those ticks are
		 // ignored.
		 refreshTimer = new Timer (1000, this);
		 
		 AppContext2 app = AppContext2.getInstance();
		 
  BasePanel mainPanel = BasePanel.create(5, null);
  getContentPane().setLayout(new BorderLayout());
 
  // The session is initialized before it is handed to the SceneView, and its state is then set to
  // 0.
  Session session = AppContext2.getInstance().getSession();
  session.initialize();
  
  sceneView = new SceneView(session);
  session.setState(0);
  checkBox.setSelected(app.isMainOptionEnabled());
  
  mainPanel.addComponent(checkBox, 0);
  
  FormLayout twoLayout = mainPanel.addGroup(0, strings[3], 0);

  twoLayout.setRow(0, new JLabel(""), enabledBox);
  twoLayout.setRow(1, new JLabel(strings[9]), rangeStartField);
  twoLayout.setRow(2, new JLabel(strings[10]), rangeEndField);
  
  enabledBox.setSelected(app.isRangeEnabled());
  rangeStartField.setText(Double.toString(app.getRangeStart()));
  rangeEndField.setText(Double.toString(app.getRangeEnd()));

  FormLayout thirdLayout = mainPanel.addGroup(0, strings[6], 0);
  thirdLayout.setRow(0, new JLabel(""), culling);

  thirdLayout.setRow(1, new JLabel(strings[0]), rotationField);
  thirdLayout.setRow(2, new JLabel(strings[8]), elevationField);
  
  culling.setSelected(app.isCullingEnabled());

  // Angles are stored in radians and shown in degrees, so PI/4 is displayed as 45.0.
  rotationField.setText(Double.toString( app. getRotation() * 180 / Math.PI));
  elevationField.setText(Double.toString( app. getElevation() * 180 / Math.PI));

  mainPanel.addComponent(sceneView, 10);
  sceneView.setBorder(BorderFactory.createLineBorder(Color.black));
  
  // Both panels go into the BorderLayout under constraints taken from the strings table.
  this.getContentPane().add(mainPanel, strings[12]);
  
  BasePanel dialogButtonPanel =  new BasePanel( Orientation.Horizontal, 3, null);
  dialogButtonPanel.addSpacing(10);
  okButton = dialogButtonPanel.addButton (strings[13] , this, 0);
  dialogButtonPanel.addSpacing(10);
 
  this.getContentPane().add(dialogButtonPanel, strings[5]);
  
  // Because the dialog is application-modal, setVisible below does not return until the dialog is
  // disposed.
  setModalityType ( Dialog.ModalityType.APPLICATION_MODAL);

  this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  this.pack();
  
  // pack gives the minimum size, and the dialog is then enlarged by 190 pixels in width and 500 in
  // height so the preview has room.
  this.setSize(this.getSize().width +190, this.getSize().height + 500);
  this.setTitle(strings[11]);
  this.setLocationRelativeTo(null);
  refreshTimer.start();
  setVisible(true);
  requestFocus();
	 }
	 catch (Exception ex) {
		 ErrorLog.report(ex);
		 }
}

 public void actionPerformed(ActionEvent e) {
	  
	 try {
	 
	 AppContext2 app = AppContext2.getInstance();
	 
	 // Only the OK button applies changes; timer events fall through to the check below.
	 if (e.getSource() == okButton) {
		 
		 app.setMainOptionEnabled ((checkBox.isSelected()));
		 
		 app.updateSettings();
		 app.setRangeEnabled(enabledBox.isSelected());
		 
		 double start =  MathUtil.readDouble(rangeStartField, 0, 0 , 30000);
		 // The end field is parsed with bounds built from start, so start must be read first.
		 double stop =  MathUtil.readDouble(rangeEndField, start + 100,  start + 100, 30000);
		 
		 app.setRangeStart(start);
		 app.setRangeEnd(stop);
		 
		 // Converts the entered degrees back to radians, so 90 becomes PI/2, about 1.571.
		 double rotation = Math.PI * MathUtil.readDouble(rotationField, 0, -360 , 360) / 180;
		 double elevation = Math.PI * MathUtil.readDouble(elevationField, 45, 2 , 90) / 180;
		 
		 app.setCullingEnabled(culling.isSelected());
		 app.setRotation(rotation);
		 app.setElevation(elevation);
		 
		 this.dispose(); 
		 }
	 
	 if (e.getSource() == refreshTimer) {
		 // timer ticks need no handling
	  }
	 }
	 catch (Exception ex) {
		 ErrorLog.report(ex);
		 }
		 }

 // the timer stops with the dialog, closed by OK or by its window
 @Override
 public void dispose() {
	 // Without this the timer would keep firing into a dialog that is already gone.
	 refreshTimer.stop();
	 super.dispose();
 }

 private static final String strings[];

 static {
	 // Sixteen entries, indexed 0 to 15 by the constructor.
	 String[] encoded = new String[] {
		 "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
	 };
	 strings = new String[encoded.length];
	 for (int n = 0; n < encoded.length; n++) strings[n] = decode(encoded[n]);
 }

 // reverses the XOR encoding of embedded strings
 private static String decode(String text) {
	 // Each character is XORed with a key chosen by its position modulo 5, so applying the same
	 // keys twice returns the original text.
	 char[] chars = text.toCharArray();
	 for (int n = 0; n < chars.length; n++) {
		 int key;
		 switch (n % 5) {
		 case 0: key = 93; break;
		 case 1: key = 65; break;
		 case 2: key = 119; break;
		 case 3: key = 119; break;
		 default: key = 68; break;
		 }
		 chars[n] = (char) (chars[n] ^ key);
	 }
	 return new String(chars).intern();
 }
 
 }
