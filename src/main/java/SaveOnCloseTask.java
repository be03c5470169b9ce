/*
 * Saves the open file on a background thread as the window closes, then on the event thread closes
 * the progress display and, if the save left the file unmodified with a path set, calls
 * windowClosing again so closing can finish. Errors on either thread restore the interface and are
 * logged.
 */
import javax.swing.SwingUtilities;

public class SaveOnCloseTask extends BackgroundTask {

	private final WindowCloseListener session;

	public SaveOnCloseTask(WindowCloseListener win, Main app) {
		super(app);
		session = win;
	}

	public Object doInBackground() {
		try {
			session.getOuter().fileLoader.save(true); 

			// invokeAndWait holds this thread until the close check has run, so dirty is cleared
			// only after it.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						session.getOuter().owner.closeProgress();
						// Once saved, the close handler finds nothing to save and exits.
						if (!session.getOuter().modified && session.getOuter().filePath.length() > 0)
							session.windowClosing(null);
					} catch (Exception e) {
						try {
							session.getOuter().owner.restoreAfterError();
							new ErrorLogger(e, session.getOuter().owner);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			session.getOuter().dirty = false;

		} catch (Exception e) {
			try {
				session.getOuter().owner.restoreAfterError();
				new ErrorLogger(e, session.getOuter().owner);
			} catch (Exception e1) {
				/* do nothing */}
		}
		return null;
	}
}
