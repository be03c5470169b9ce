import javax.swing.SwingUtilities;

/**
 * Background task started from the exit dialog listener. It saves the network (Save As)
 * and closes the progress display.
 */
public class CloseSessionTask extends BackgroundTask {

	private final ExitDialogListener owner;

	/**
	 * Main class constructor
	 *
	 */
	public CloseSessionTask(ExitDialogListener owner, Main app) {
		super(app);
		this.owner = owner;
	}

	/**
	 * saves the network, closes the progress display and clears the busy flag
	 */
	public Object doInBackground() {
		try {
			//save the network
			ExitDialogListener.getOuter(owner).fileLoader.save(true);
			//close the progress display
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						ExitDialogListener.getOuter(owner).owner.closeProgress();
						// Once saved, the exit action finds nothing to save and exits.
						if (!ExitDialogListener.getOuter(owner).modified && ExitDialogListener.getOuter(owner).filePath.length() > 0)
							owner.actionPerformed(null);
					}
					catch(Exception e) {
						try {
							ExitDialogListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(e, ExitDialogListener.getOuter(owner).owner);
						}
						catch (Exception ne) {
							//do nothing
						}
					}
				}
			});
			// The busy flag is cleared only on success; the error path calls restoreAfterError
			// instead.
			ExitDialogListener.getOuter(owner).dirty = false;
			return null;
		}
		catch(Exception pe2) {
			try {
				ExitDialogListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(pe2, ExitDialogListener.getOuter(owner).owner);
			}
			catch (Exception ne) {
				//do nothing
			}
			return null;
		}
	}

	public static ExitDialogListener getOwner(CloseSessionTask task) {
		return task.owner;
	}
}
