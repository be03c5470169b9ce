/*
 * Runs the apply-selection step off the event thread: with no nodes selected it only posts a
 * warning dialog. Otherwise it inserts all interactions, refreshes the colour name sets, clears
 * filters and selection, rebuilds the legend and paints the network. Model work and the final
 * paint run on this background thread, while menu, legend, colour and progress updates go to the
 * event thread. Updates go through invokeLater, or through invokeAndWait where a later step must
 * wait for them. The dirty flag is cleared whenever the method gets through without an exception
 * escaping this thread.
 */
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Background task that applies the current node selection to the network
public class ApplySelectionTask extends BackgroundTask {

	/**
	 * Reached through RotateListener.getOuter for every canvas, network, legend and window access
	 * below.
	 */
	private final RotateListener owner;

	public ApplySelectionTask(RotateListener owner, Main main) {
		super(main);
		this.owner = owner;
	}

	public Object doInBackground() {

		try {
			// An empty selection skips all network work; only the warning is posted, and control
			// then falls through to clearing dirty at the end.
			if (RotateListener.getOuter(owner).owner.graphCanvas.selectedNodes.size() == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					private final ApplySelectionTask task;
					{
						task = ApplySelectionTask.this;
					}
					public void run() {
						try {
							JOptionPane.showMessageDialog(RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner
							.frame, "Please select some nodes",
							"No Nodes Selected", JOptionPane.WARNING_MESSAGE);
						} catch (Exception e) {
							// If the dialog fails, the same recovery as most other posted steps
							// runs: dirty is cleared, the error logged and the menus put back in
							// state 0, and any failure during that recovery is swallowed.
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.dirty = false;
								new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
							} catch (Exception ex) {
							}
						}
					}
				});
			} else {
				// The event queue runs posted runnables in order, and this one is posted before
				// the final reset, so the menus go to state 2 first and come back to 0 only at the
				// end.
				SwingUtilities.invokeLater(new Runnable() {
					private final ApplySelectionTask task;
					{
						task = ApplySelectionTask.this;
					}
					public void run() {
						try {
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(2);
						} catch (Exception e) {
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.dirty = false;
								new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
							} catch (Exception ex) {
							}
						}
					}
				});
				// Runs on the background thread; the colour refresh below is queued only after it
				// returns.
				RotateListener.getOuter(owner).network.insertAllInteractions();
				// invokeAndWait blocks until the colours are refreshed and the canvas redrawn;
				// because the queue is first in, first out, the state-2 runnable has also run by
				// then.
				SwingUtilities.invokeAndWait(new Runnable() {
					private final ApplySelectionTask task;
					{
						task = ApplySelectionTask.this;
					}
					public void run() {
						try {
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.network.systemColours.pruneNames();
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.network.sourceColours.filterNames();
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.network.processColours.refresh();
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.graphCanvas.redraw();
						} catch (Exception e) {
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.dirty = false;
								new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
							} catch (Exception ex) {
								
							}
						}
					}
				});
				// Back on the background thread, so filters and selection are cleared only after
				// the awaited redraw has finished.
				RotateListener.getOuter(owner).network.clearNetworkFilters();
				RotateListener.getOuter(owner).owner.graphCanvas.clearSelection();
				RotateListener.getOuter(owner).owner.graphCanvas.updateView();
				// Edge-info copying is turned off only when the canvas reports it is not ready;
				// otherwise that setting is left as it was.
				if (!RotateListener.getOuter(owner).owner.graphCanvas.isReady()) {
					SwingUtilities.invokeAndWait(new Runnable() {
						private final ApplySelectionTask task;
						{
							task = ApplySelectionTask.this;
						}
						public void run() {
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setCopyEdgeInfoEnabled(false);
							} catch (Exception e) {
								try {
									RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.dirty = false;
									new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
									RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
								} catch (Exception ex) {
								}
							}
						}
					});
				}
				//             Update labels
				SwingUtilities.invokeAndWait(new Runnable() {
					private final ApplySelectionTask task;
					{
						task = ApplySelectionTask.this;
					}
					// Awaited, so the legend is rebuilt and the progress text set before
					// paintNetwork starts on the background thread.
					public void run() {
						try {
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).legendPanel.clearLegend();
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).legendPanel.buildLegend();
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.network.progressDialog.logArea.setText
								("Progress: \n\nDrawing the Network");
						} catch (Exception e) {
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.dirty = false;
								new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
							} catch (Exception ex) {
							}
						}
					}
				});
				// Painting runs on this thread with false as its argument; the progress display
				// stays open until the runnable below closes it.
				RotateListener.getOuter(owner).graphCanvas.paintNetwork(false);
				// Queued last, so it runs after every earlier runnable; a failure here calls
				// restoreAfterError rather than resetting the menus.
				SwingUtilities.invokeLater(new Runnable() {
					private final ApplySelectionTask task;
					{
						task = ApplySelectionTask.this;
					}
					public void run() {
						try {
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.setMenuStates(0);
							RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.closeProgress();
						} catch (Exception e) {
							try {
								RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner.restoreAfterError();
								new ErrorLogger(e, RotateListener.getOuter(ApplySelectionTask.getOwner(task)).owner);
							} catch (Exception ex) {
							}
						}
					}
				});
			}
			// Reached by both branches, including the empty-selection one, where the warning may
			// not have been shown yet.
			RotateListener.getOuter(owner).dirty = false;
		} catch (Exception e) {
			try {
				RotateListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(e, RotateListener.getOuter(owner).owner);
			} catch (Exception ex) {
			}
		}
		return null;
	}
	
	/**
	 * Returns the listener given to the constructor; the posted runnables use it to reach the
	 * shared objects.
	 */
	public static RotateListener getOwner(ApplySelectionTask task) {
		return task.owner;
	}
}
