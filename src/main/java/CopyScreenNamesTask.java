import javax.swing.SwingUtilities;

/**
 * Edit > Copy Screen Names: puts the labels of the selected nodes on the clipboard.
 */
public class CopyScreenNamesTask extends BackgroundTask {
	private final CopyScreenNamesListener owner;

	public CopyScreenNamesTask(CopyScreenNamesListener l,Main m) {
		super(m);

		owner = l;
	}

	public Object doInBackground() {
		try {
			// invokeAndWait blocks until the frame has been redrawn on the event thread. The
			// copy and the clearing of dirty therefore happen afterwards.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						CopyScreenNamesListener.getOuter(owner).owner.frame.update(CopyScreenNamesListener.getOuter(owner).owner.frame.getGraphics());
					}
					catch (Exception e) {
						try {
							CopyScreenNamesListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(e,CopyScreenNamesListener.getOuter(owner).owner);
						}
						catch (Exception e1) {}
					}
				}
			});

			CopyScreenNamesListener.getOuter(owner).graphCanvas.copyScreenNames();
			CopyScreenNamesListener.getOuter(owner).dirty = false;

			return null;
		}
		catch (Exception e2) {
			try {
				CopyScreenNamesListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(e2,CopyScreenNamesListener.getOuter(owner).owner);
			}
			catch (Exception e3) {}

			// Null is returned on both success and failure.
			return null;
		}
	}
}
