import javax.swing.SwingUtilities;

/**
 * Edit > Copy Screen Names: puts the labels of the selected nodes on the clipboard.
 */
public class RepaintTask extends BackgroundTask {
	private final ImportListener owner;

	public RepaintTask(ImportListener l,Main m) {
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
						ImportListener.getOuter(owner).owner.frame.update(ImportListener.getOuter(owner).owner.frame.getGraphics());
					}
					catch (Exception e) {
						try {
							ImportListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(e,ImportListener.getOuter(owner).owner);
						}
						catch (Exception e1) {}
					}
				}
			});

			ImportListener.getOuter(owner).graphCanvas.copyScreenNames();
			ImportListener.getOuter(owner).dirty = false;

			return null;
		}
		catch (Exception e2) {
			try {
				ImportListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(e2,ImportListener.getOuter(owner).owner);
			}
			catch (Exception e3) {}

			// Null is returned on both success and failure.
			return null;
		}
	}
}
