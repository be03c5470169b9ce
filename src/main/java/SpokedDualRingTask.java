import javax.swing.SwingUtilities;

/**
 * Layout > Global > Spoked Dual Ring: refreshes the colour indexes and lays out the spoked dual
 * ring while the progress display shows what is being done.
 *
 */
public class SpokedDualRingTask extends BackgroundTask {

	private final SpokedDualRingListener owner;

	/**
	 * Main class constructor
	 *
	 */
	public SpokedDualRingTask(SpokedDualRingListener owner, Main app) {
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
						SpokedDualRingListener.getOuter(owner).owner.setMenuStates(2);
					}
					catch(Exception e) {
						try {
							SpokedDualRingListener.getOuter(owner).owner.dirty = false;
							new ErrorLogger(e, SpokedDualRingListener.getOuter(owner).owner);
							SpokedDualRingListener.getOuter(owner).owner.setMenuStates(0);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//refresh the colour indexes
			SpokedDualRingListener.getOuter(owner).network.refreshColours();
			//lay out the spoked dual ring
			SpokedDualRingListener.getOuter(owner).graphCanvas.spokedDualRingLayout();
			//show the drawing progress
			SwingUtilities.invokeAndWait(new Runnable() {
				// invokeAndWait holds this thread until the text is set.
				public void run() {
					try {
						SpokedDualRingListener.getOuter(owner).owner.network.progressDialog.logArea.setText("Progress: \n\n" +
						"Drawing the Network");
						SpokedDualRingListener.getOuter(owner).owner.network.progressDialog.progressBar.revalidate();
					}
					catch(Exception e) {
						try {
							SpokedDualRingListener.getOuter(owner).owner.dirty = false;
							new ErrorLogger(e, SpokedDualRingListener.getOuter(owner).owner);
							SpokedDualRingListener.getOuter(owner).owner.setMenuStates(0);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//switch the redraw flag off in the graph canvas
			SpokedDualRingListener.getOuter(owner).graphCanvas.setDrawing(false);
			//put the menu mode into normal mode
			SwingUtilities.invokeLater(new Runnable() {
				// This is posted without waiting, so the menu reset and progress close may run
				// after the busy flag is cleared below.
				public void run() {
					try {
						SpokedDualRingListener.getOuter(owner).owner.setMenuStates(0);
						//close the progress display
						SpokedDualRingListener.getOuter(owner).owner.closeProgress();
					}
					catch(Exception e) {
						try {
							SpokedDualRingListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(e, SpokedDualRingListener.getOuter(owner).owner);
						}
						catch (Exception ne){
							//do nothing
						}
					}
				}
			});
			//clear the busy flag
			SpokedDualRingListener.getOuter(owner).dirty = false;
		}
		catch(Exception e2) {
			// On any failure in the steps above, the busy flag is not cleared here;
			// restoreAfterError is used and the error is logged.
			try {
				SpokedDualRingListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(e2, SpokedDualRingListener.getOuter(owner).owner);
			}
			catch (Exception ne){
				//do nothing
			}
		}
		return null;
	}

	public static SpokedDualRingListener getOwner(SpokedDualRingTask task) {
		return task.owner;
	}

}
