import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Refreshes pending nodes and edges, then loads the dataset, colours it and lays it out. All Swing
 * work goes through the event thread.
 */
public class LoadDatasetTask2 extends BackgroundTask
{
	private final Main.CommandListener owner;
	
	public LoadDatasetTask2(Main.CommandListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			owner.main.instance.changed = true;
			// refresh every pending node and move its id to the done list
			int group_temp = owner.main.instance.graphCanvas.pendingNodes.size() - 1,index;
			Node node = null;
			for(int i = 0; i <= group_temp; i++){
				// pendingNodes holds indexes into colourStore.nodes, but doneNodes receives
				// getId(), which may differ from that index.
				index = ((Integer)owner.main.instance.graphCanvas.pendingNodes.get(0)).intValue();
				node = (Node)owner.main.instance.colourStore.nodes.get(index);
				
				node.refresh();
				owner.main.instance.graphCanvas.pendingNodes.removeElementAt(0);
				owner.main.instance.graphCanvas.doneNodes.add(new Integer(node.getId()));
			}
			
			// same for the pending edges
			group_temp = owner.main.instance.graphCanvas.pendingEdges.size();
			Edge edge = null;
			for(int i = 0; i < group_temp; i++){
				index = ((Integer)owner.main.instance.graphCanvas.pendingEdges.get(0)).intValue();
				edge = (Edge)owner.main.instance.colourStore.edges.get(index);
				
				edge.refresh();
				owner.main.instance.graphCanvas.pendingEdges.removeElementAt(0);
				owner.main.instance.graphCanvas.doneEdges.add(new Integer(edge.getId()));
			}
			
			// The path is relative to the working directory: "Datasets/" plus the network name.
			owner.main.modeSwitcher.loadDataset(new File("Datasets/" + Main.getNetworkName(owner.main)));
			owner.main.graphCanvas.prepareLayout();
			
			// invokeAndWait blocks until the colours are reset and applied, so layoutNetwork sees
			// them. Errors inside are logged, not rethrown, so the layout still proceeds.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					try {
						owner.main.instance.colourStore.resetColours();
						owner.main.instance.colourStore.applyColours();
					}
					catch (Exception exc) {
						try {
							owner.main.instance.dirty = false;
							new ErrorLogger(exc, owner.main.instance);
							owner.main.instance.setMenuStates(0);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			
			owner.main.graphCanvas.layoutNetwork();
			
			// Queued, not waited on, so this progress update can appear after finishLayout has
			// started.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.legendPanel.reset();
						owner.main.legendPanel.refresh();
						owner.main.instance.colourStore.progressDialog.statusArea.setText("Progress: \n\nDrawing the Network");
						owner.main.colourStore.progressDialog.progressBar.setValue(4);
						owner.main.colourStore.progressDialog.progressBar.revalidate();
						owner.main.colourStore.progressDialog.update(owner.main.instance.colourStore.progressDialog.getGraphics());
						owner.main.colourStore.progressDialog.progressBar.update(owner.main.instance.colourStore.progressDialog.progressBar.getGraphics());
					}
					catch (Exception exc) {
						try {
							owner.main.instance.dirty = false;
							new ErrorLogger(exc, owner.main.instance);
							owner.main.instance.setMenuStates(0);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			
			// Set true at the start of this method and cleared here, before finishLayout.
			owner.main.instance.changed = false;
			owner.main.graphCanvas.finishLayout();
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.instance.closeProgress();
					}
					catch (Exception exc) {
						try {
							owner.main.instance.restoreAfterError();
							new ErrorLogger(exc, owner.main.instance);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			owner.main.dirty = false;
			return null;
		}
		catch (Exception exc) {
			try {
				owner.main.instance.restoreAfterError();
				new ErrorLogger(exc, owner.main.instance);
			}
			catch (Exception exc2) {
			}
			return null;
		}
	}
}
