import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * AddSelectedInteractionsListener class : starts a background task when its action is performed.
 */
public class AddSelectedInteractionsListener implements ActionListener {

	/**
	 *
	 *  A reference to the object that the listener is sitting with, i.e. encapulated in
	 */
	private final AddSelectedButtonTask owner;

	/**
	 * This is the constructor function
	 *
	 * @param owner  -- the object that the listener is sitting with, i.e. encapulated in
	 */
	public AddSelectedInteractionsListener(AddSelectedButtonTask owner) {
		this.owner = owner;
	}

	/**
	 * the method which is called when the action is performed.
	 *
	 * @param e  a reference to the event that triggered this call
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// mainWindow is used as the application reference for the task, its busy flag and
			// error logging.
			BackgroundTask saveTask = new AddSelectedInteractionsTask(this, AddSelectedButtonTask.getDialog(owner).mainWindow);
			// The flag is set before start, and the catch resets it so a failed start does not
			// leave it set.
			AddSelectedButtonTask.getDialog(owner).mainWindow.dirty = true;
			saveTask.start();
		}
		catch(Exception ma2) {
			try {
				AddSelectedButtonTask.getDialog(owner).mainWindow.dirty = false;
				new ErrorLogger(ma2, AddSelectedButtonTask.getDialog(owner).mainWindow);
			}
			catch (Exception ne){
				//do nothing
			}
		}
	}

	/**
	 * a simple getter method for the reference to the owner
	 */
	public static AddSelectedButtonTask getOwner(AddSelectedInteractionsListener v) {
		return v.owner;
	}
}
