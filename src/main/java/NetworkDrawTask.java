/*
 * Rebuilds the network after interactions are added from the dialog. It closes the dialog and
 * waits for that to finish, resets the results, and adds the interactions for the dialog's gene
 * ids around the node looked up by gene id. Then it clears filters, refreshes the colour name
 * sets, redraws, rebuilds the legend, replays any history and repaints. Model work and the final
 * repaint run on this background thread, while the redraw, legend and progress updates are queued
 * on the event thread. A failure on this thread clears dirty, is logged and sets the menus to
 * state 0.
 */
import javax.swing.SwingUtilities;

// Background task that selects the chosen node and redraws the network
public class NetworkDrawTask extends BackgroundTask {

	/**
	 * Reached through MenuActionListener.getOuter and AddAllButtonTask.getDialog for the main
	 * window and dialog used in every step.
	 */
	private final MenuActionListener controller;

	public NetworkDrawTask(final MenuActionListener controller, Main main) {
		super(main);
		this.controller = controller;
	}

	public Object doInBackground() {

		try {
			// Blocks until the dialog-closing task has run on the event thread, so it finishes before
			// the insert history is reset below.
			SwingUtilities.invokeAndWait(new CloseInteractionDialogTask(this));
			// Runs on this thread, only after the awaited dialog-closing task has finished.
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.initResults();
			// Only an entry keyed by an Integer equal to the gene id matches. Whatever the map
			// returns for that id goes straight to addInteractions.
			Node node = (Node) AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.nodesById.get(new Integer(
								   AddAllButtonTask.getGeneId(MenuActionListener.getOuter(controller))));
			// Interactions are added on this thread before any filter or colour work, so the steps
			// below act on the network as addInteractions leaves it.
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.addInteractions(InteractionDialog
								   .getGeneIds(AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller))),
								   node);
			// Filters are cleared and the colour name sets refreshed on the background thread,
			// unlike the apply-selection task, which refreshes colours on the event thread.
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.clearNetworkFilters();
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.systemColours.pruneNames();
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.sourceColours.filterNames();
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.network.processColours.refresh();
			// Not awaited: the redraw may still be running on the event thread while
			// clearSelection and updateView run here.
			SwingUtilities.invokeLater(new Runnable() {
				private final NetworkDrawTask task;
				{
					task = NetworkDrawTask.this;
				}
				public void run() {
					try {
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.graphCanvas.redraw();
					} catch (Exception e) {
						try {
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.dirty = false;
							new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow);
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.setMenuStates(0);
						} catch (Exception ex) {
						}
					}
				}
			});
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.graphCanvas.clearSelection();
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.graphCanvas.updateView();
			// Edge-info copying is disabled only when the canvas is not ready; otherwise it is
			// left unchanged.
			if (!AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.graphCanvas.isReady()) {
				SwingUtilities.invokeLater(new Runnable() {
					private final NetworkDrawTask task;
					{
						task = NetworkDrawTask.this;
					}
					public void run() {
						try {
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.setCopyEdgeInfoEnabled(false);
						} catch (Exception e) {
							try {
								AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.dirty = false;
								new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow);
								AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.setMenuStates(0);
							} catch (Exception ex) {
							}
						}
					}
				});
			}
			SwingUtilities.invokeLater(new Runnable() {
				private final NetworkDrawTask task;
				{
					task = NetworkDrawTask.this;
				}
				public void run() {
					try {
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.legendPanel.clearLegend();
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.legendPanel.buildLegend();
					} catch (Exception e) {
						try {
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.dirty = false;
							new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow);
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.setMenuStates(0);
						} catch (Exception ex) {
						}
					}
				}
			});
			// applyHistory runs on this thread and may overlap the legend rebuild that is still
			// queued.
			if (AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.history.size() > 0) {
				AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.graphCanvas.applyHistory();
			}
			//             Update labels
			SwingUtilities.invokeAndWait(new Runnable() {
				private final NetworkDrawTask task;
				{
					task = NetworkDrawTask.this;
				}
				// Awaited, so the progress text is set before repaintGraph starts on this thread.
				public void run() {
					try {
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
					} catch (Exception e) {
						try {
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.dirty = false;
							new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow);
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.setMenuStates(0);
						} catch (Exception ex) {
						}
					}
				}
			});
			// The awaited progress runnable has run by now, and since the event queue runs
			// runnables in posting order, the earlier queued redraw, edge-info and legend steps
			// have run too.
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.graphCanvas.repaintGraph();
			// Posted last; it shows the progress bar and then closes the progress display, and a
			// failure here calls restoreAfterError instead of resetting the menus.
			SwingUtilities.invokeLater(new Runnable() {
				private final NetworkDrawTask task;
				{
					task = NetworkDrawTask.this;
				}
				public void run() {
					try {
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.network.progressDialog.progressBar.setVisible(true);
						AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.closeProgress();
					} catch (Exception e) {
						try {
							AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow.restoreAfterError();
							new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(task))).mainWindow);
						} catch (Exception ex) {
						}
					}
				}
			});
			// Reached only if no exception escaped this thread; queued runnables may still be
			// pending.
			AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.dirty = false;
		} catch (Exception e) {
			// Any exception from this thread's work, including InterruptedException or
			// InvocationTargetException from invokeAndWait, lands here; errors during this
			// recovery are swallowed.
			try {
				AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.dirty = false;
				new ErrorLogger(e, AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow);
				AddAllButtonTask.getDialog(MenuActionListener.getOuter(controller)).mainWindow.setMenuStates(0);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Returns the controller given to the constructor, for use by the queued runnables.
	 */
	public static MenuActionListener getController(NetworkDrawTask task) {
		return task.controller;
	}
}
