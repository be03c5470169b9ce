import java.util.Vector;

import javax.swing.SwingUtilities;

// Background task that adds the interactions of the rows selected in the published-interactions
// dialog and redraws the network (the "Add Selected" twin of NetworkDrawTask, which adds all rows)
public class AddSelectedInteractionsTask extends BackgroundTask {

	private final AddSelectedInteractionsListener controller;

	public AddSelectedInteractionsTask(AddSelectedInteractionsListener controller, Main main) {
		super(main);
		this.controller = controller;
	}

	/**
	 * Runs on a worker thread, because addInteractions and invokeAndWait must not run on the event
	 * thread. Any exception clears dirty, is logged and resets the menu states.
	 */
	public Object doInBackground() {
		final InteractionDialog dialog = AddSelectedButtonTask.getDialog(AddSelectedInteractionsListener.getOwner(controller));
		final Main main = dialog.mainWindow;
		try {
			// The interaction ids of the selected rows (getGeneIds holds one per table row, in row
			// order) are read on the event thread, then the dialog is closed.
			final Vector interactionIds = new Vector();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					int[] rows = dialog.table.getSelectedRows();
					for (int i = 0; i < rows.length; i++)
						interactionIds.add(InteractionDialog.getGeneIds(dialog).get(rows[i]));
					dialog.setVisible(false);
					dialog.dispose();
				}
			});
			main.initResults();
			Node node = (Node) main.network.nodesById.get(new Integer(
					AddSelectedButtonTask.getGeneId(AddSelectedInteractionsListener.getOwner(controller))));
			main.network.addInteractions(interactionIds, node);
			main.network.clearNetworkFilters();
			main.network.refreshColours();
			main.graphCanvas.clearSelection();
			// The nodes the insert added are laid out among the others.
			if (main.history.size() > 0) main.graphCanvas.applyHistory();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						main.legendPanel.clearLegend();
						main.legendPanel.buildLegend();
						main.graphCanvas.repaintGraph();
						main.network.progressDialog.progressBar.setVisible(true);
						main.closeProgress();
					} catch (Exception e) {
						try {
							main.restoreAfterError();
							new ErrorLogger(e, main);
						} catch (Exception ex) {
						}
					}
				}
			});
			main.dirty = false;
		} catch (Exception e) {
			try {
				main.dirty = false;
				new ErrorLogger(e, main);
				main.setMenuStates(0);
			} catch (Exception ex) {
			}
		}
		return null;
	}
}
