import javax.swing.SwingUtilities;

// Edit > Copy Node Info: puts a line per selected node on the clipboard
public class WindowShowTask extends BackgroundTask {

	private final CopyListener owner;

	public WindowShowTask(CopyListener owner, Main main) {
		super(main);
		this.owner = owner;
	}

	/**
	 * invokeLater runs runnables in posting order, so filter mode 2 is always set before the later
	 * reset to 0. The copy runs on this thread alongside them. On failure dirty is
	 * cleared, the error logged and the mode set to 0.
	 */
	public Object doInBackground() {

		try {
			SwingUtilities.invokeLater(new Runnable() {
				private final WindowShowTask task;
				{
					task = WindowShowTask.this;
				}
				public void run() {
					try {
						CopyListener.getOuter(WindowShowTask.getOwner(task)).setMenuStates(2);
					} catch (Exception e) {
						try {
							CopyListener.getOuter(WindowShowTask.getOwner(task)).dirty = false;
							new ErrorLogger(e, CopyListener.getOuter(WindowShowTask.getOwner(task)).owner);
							CopyListener.getOuter(WindowShowTask.getOwner(task)).setMenuStates(0);
						} catch (Exception ex) {
						}
					}
				}
			});
			CopyListener.getOuter(owner).owner.graphCanvas.copyNodeInfo();
			SwingUtilities.invokeLater(new Runnable() {
				private final WindowShowTask task;
				{
					task = WindowShowTask.this;
				}
				public void run() {
					try {
						CopyListener.getOuter(WindowShowTask.getOwner(task)).setMenuStates(0);
						CopyListener.getOuter(WindowShowTask.getOwner(task)).owner.closeProgress();
					} catch (Exception e) {
						try {
							CopyListener.getOuter(WindowShowTask.getOwner(task)).owner.restoreAfterError();
							new ErrorLogger(e, CopyListener.getOuter(WindowShowTask.getOwner(task)).owner);
						} catch (Exception ex) {
						}
					}
				}
			});
			// Cleared while the queued runnables may still be pending.
			CopyListener.getOuter(owner).dirty = false;
		} catch (Exception e) {
			try {
				CopyListener.getOuter(owner).dirty = false;
				new ErrorLogger(e, CopyListener.getOuter(owner).owner);
				CopyListener.getOuter(owner).setMenuStates(0);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	public static CopyListener getOwner(WindowShowTask task) {
		return task.owner;
	}
}
