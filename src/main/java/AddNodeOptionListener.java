import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * a listener class for the add node dialog, where the user can enter the nodes they
 * want added. The Class listens for the choice they make there.
 */
public class AddNodeOptionListener implements PropertyChangeListener {


	/**
	 *  A reference to the object that the optionListener is sitting with, i.e. encapulated in
	 */
	private final AddNodeDialog dialog;

	/**
	 * This is the constructor function
	 *
	 * @param dialog  -- the object that the optionListener is sitting with, i.e. encapulated in
	 */
	public AddNodeOptionListener(AddNodeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * the method which is called when the user selects one of the options on the dialog.
	 *
	 * @param e  a reference to the event that triggered this call
	 */
	public void propertyChange(PropertyChangeEvent e) {
		//retrieve the property name
		String prop = e.getPropertyName();
		//if the dialog has evoked this change event
		if(( dialog.isVisible() ) && (e.getSource() ==  AddNodeDialog.getOptionPane(dialog))&&(prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			//retrieve the value of the option pane, the label of the button chosen
			Object value =  AddNodeDialog.getOptionPane(dialog).getValue();
			//if the value is still unknown ignore
			if (value == JOptionPane.UNINITIALIZED_VALUE) {
				// Resetting the value below fires another property change, which ends here because
				// the value is then uninitialized.
				return;
			}
			//reset the option pane to an uninitialize state so that it can be reused
			 AddNodeDialog.getOptionPane(dialog).setValue(JOptionPane.UNINITIALIZED_VALUE);
			//if the value was the add button carry on understand that the general format of entered text is names seperated by semicolons or new lines
			if(value.equals("Add")) {
				// The value is reset before acting on it, because JOptionPane fires only when the
				// value changes. Without the reset, pressing Add twice would start only one task.
				try {
					//create a new AddNodesTask
					BackgroundTask addTask = new AddNodesTask(this, dialog.app);
					//flag Main as busy and start the task
					dialog.app.dirty = true;
					addTask.start();
				}
				catch (Exception me) {
					try {
						new ErrorLogger(me, dialog.app);
					}
					catch (Exception ne){
						//do nothing
					}
				}
			}
			if(value.equals("Close")) {
				//if the value was close hide and dispose of the dialog
				 dialog.setVisible(false);
				 dialog.dispose();
			}
		}
	}
	/**
	 * a simple getter method for the reference to the dialog
	 */
	public static AddNodeDialog getDialog(AddNodeOptionListener l) {
		return l.dialog;
	}
}
