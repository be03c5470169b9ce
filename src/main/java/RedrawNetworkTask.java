import javax.swing.SwingUtilities;

/**
 * Layout > Global > Spoked Dual Ring: refreshes the colour indexes and lays out the spoked dual
 * ring while the progress display shows what is being done.
 *
 */
public class RedrawNetworkTask extends BackgroundTask {

	private final SaveAsListener owner;

	/**
	 * Main class constructor
	 *
	 */
	public RedrawNetworkTask(SaveAsListener owner, Main app) {
		super(app);
		this.owner = owner;
	}

	/**
	 * Puts the menus in warning mode, lays out the spoked dual ring and
	 * then restores the menus and closes the progress display.
	 *
	 * @return null
	 */
	public Object doInBackground() {
		try {
			//put the menu mode into warning mode
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						SaveAsListener.getOuter(owner).owner.setMenuStates(2);
					}
					catch(Exception e) {
						try {
							SaveAsListener.getOuter(owner).owner.dirty = false;
							new ErrorLogger(e, SaveAsListener.getOuter(owner).owner);
							SaveAsListener.getOuter(owner).owner.setMenuStates(0);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//refresh the colour indexes
			SaveAsListener.getOuter(owner).network.refreshColours();
			//lay out the spoked dual ring
			SaveAsListener.getOuter(owner).graphCanvas.spokedDualRingLayout();
			//show the drawing progress
			SwingUtilities.invokeAndWait(new Runnable() {
				// invokeAndWait holds this thread until the text is set.
				public void run() {
					try {
						SaveAsListener.getOuter(owner).owner.network.progressDialog.logArea.setText("Progress: \n\n" +
						"Drawing the Network");
						SaveAsListener.getOuter(owner).owner.network.progressDialog.progressBar.revalidate();
					}
					catch(Exception e) {
						try {
							SaveAsListener.getOuter(owner).owner.dirty = false;
							new ErrorLogger(e, SaveAsListener.getOuter(owner).owner);
							SaveAsListener.getOuter(owner).owner.setMenuStates(0);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//switch the redraw flag off in the graph canvas
			SaveAsListener.getOuter(owner).graphCanvas.setRedrawEnabled(false);
			//put the menu mode into normal mode
			SwingUtilities.invokeLater(new Runnable() {
				// This is posted without waiting, so the menu reset and progress close may run
				// after the busy flag is cleared below.
				public void run() {
					try {
						SaveAsListener.getOuter(owner).owner.setMenuStates(0);
						//close the progress display
						SaveAsListener.getOuter(owner).owner.closeProgress();
					}
					catch(Exception e) {
						try {
							SaveAsListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(e, SaveAsListener.getOuter(owner).owner);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//clear the busy flag
			SaveAsListener.getOuter(owner).dirty = false;
		}
		catch(Exception e2) {
			// On any failure in the steps above, the busy flag is not cleared here;
			// restoreAfterError is used and the error is logged.
			try {
				SaveAsListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(e2, SaveAsListener.getOuter(owner).owner);
			}
			catch (Exception ne){
				//do nothing
			}
		}
		return null;
	}

	public static SaveAsListener getOwner(RedrawNetworkTask task) {
		return task.owner;
	}

}
