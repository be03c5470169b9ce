/*
 * Inserts every interaction into the network on a background thread, then updates the system,
 * source and process colour indexes, the canvas and the legend, and replays the stored history
 * when there is any. Interface changes are queued onto the event thread in this order: hide the
 * context menu and set menus to state 2, redraw the legend, write the progress text, then finish
 * the canvas, reset the menus to 0 and close the progress dialog. Any failure clears dirty, logs
 * the error and resets the menus to state 0.
 */
import javax.swing.SwingUtilities;

// Insert all interactions for the selected nodes - update the progress bar
public class PopupInsertAllTask extends BackgroundTask {
	/**
	 * The listener whose Main, reached through getOuter, every step works on.
	 */
	private final PopupInsertAllListener holder;

	public PopupInsertAllTask(PopupInsertAllListener win, Main main) {
		super(main);
		holder = win;
	}

	public Object doInBackground() {
		try {
			// Context menu is not visible
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						holder.getOuter().contextMenu.setVisible(false);
						holder.getOuter().setMenuStates(2);
					} catch (Exception e) {
						try {
							holder.getOuter().owner.dirty = false;
							new ErrorLogger(e, holder.getOuter().owner);
							holder.getOuter().owner.setMenuStates(0);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			holder.getOuter().initResults();

			// -----------------------------------
			// Clear out some fields
			// -----------------------------------
			holder.getOuter().network.refreshColours();

			holder.getOuter().network.insertAllInteractions();
			holder.getOuter().network.systemColours.pruneNames();
			holder.getOuter().network.sourceColours.filterNames();
			holder.getOuter().network.processColours.refresh();

			// The listener's Main refreshes its own canvas, but redraw is called on the canvas of
			// that Main's owner field.
			holder.getOuter().graphCanvas.refreshCanvas();
			holder.getOuter().owner.graphCanvas.redraw();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						holder.getOuter().legendPanel.reset();
						holder.getOuter().legendPanel.draw();
					} catch (Exception e) {
						try {
							holder.getOuter().owner.dirty = false;
							new ErrorLogger(e, holder.getOuter().owner);
							holder.getOuter().owner.setMenuStates(0);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			// Copy Screen Names is disabled while the canvas reports it is not ready.
			if (!holder.getOuter().owner.graphCanvas.isReady()) {
				holder.getOuter().setCopyScreenNamesEnabled(false);
			}

			if (holder.getOuter().history.size() > 0) {
				// replay the stored history
				holder.getOuter().graphCanvas.applyHistory();
			}

			// The event queue runs runnables in the order they were posted, so when invokeAndWait
			// returns, the hide-menu and legend runnables queued earlier have also run.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						// update progressbar
						holder.getOuter().owner.network.progressDialog.logArea
								.setText("Progress: \n\nDrawing the Network");
					} catch (Exception e) {
						try {
							holder.getOuter().owner.dirty = false;
							new ErrorLogger(e, holder.getOuter().owner);
							holder.getOuter().owner.setMenuStates(0);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});
			holder.getOuter().graphCanvas.setDrawing(false);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						holder.getOuter().owner.graphCanvas.finish();
						holder.getOuter().owner.setMenuStates(0);
						holder.getOuter().owner.network.progressDialog.progressBar.setVisible(true);
						holder.getOuter().owner.closeProgress();
					} catch (Exception e) {
						try {
							holder.getOuter().owner.dirty = false;
							new ErrorLogger(e, holder.getOuter().owner);
							holder.getOuter().owner.setMenuStates(0);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			// Cleared while the final runnable may still be queued; on failure the outer catch
			// clears it instead.
			holder.getOuter().dirty = false;
		} catch (Exception e) {
			try {
				holder.getOuter().dirty = false;
				new ErrorLogger(e, holder.getOuter().owner);
				holder.getOuter().setMenuStates(0);
			} catch (Exception e1) {
				/* do nothing */}
		}
		return null;
	}
}
