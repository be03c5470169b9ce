import java.io.File;

import javax.swing.SwingUtilities;

/**
 * File > Superimpose > Dataset: adds the dataset to the network, colours it and lays out its new
 * nodes. All Swing work goes through the event thread.
 */
public class SuperimposeDatasetTask extends BackgroundTask
{
	private final SuperimposeDatasetListener owner;
	
	public SuperimposeDatasetTask(SuperimposeDatasetListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			owner.main.owner.changed = true;
			// loadDataset queues the nodes it creates in graphCanvas.pendingNodeIds; layoutNetwork
			// below places them among the others.
			// The path is relative to the working directory: "Datasets/" plus the network name.
			owner.main.fileLoader.loadDataset(new File("Datasets/" + Main.getNetworkName(owner.main)));
			owner.main.graphCanvas.prepareLayout();
			
			// invokeAndWait blocks until the colours are reset and applied, so layoutNetwork sees
			// them. Errors inside are logged, not rethrown, so the layout still proceeds.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					try {
						owner.main.owner.network.refreshColours();
						owner.main.owner.network.refreshColours();
					}
					catch (Exception exc) {
						try {
							owner.main.owner.dirty = false;
							new ErrorLogger(exc, owner.main.owner);
							owner.main.owner.setMenuStates(0);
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
						owner.main.owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
						owner.main.network.progressDialog.progressBar.setValue(4);
						owner.main.network.progressDialog.progressBar.revalidate();
						owner.main.network.progressDialog.update(owner.main.owner.network.progressDialog.getGraphics());
						owner.main.network.progressDialog.progressBar.update(owner.main.owner.network.progressDialog.progressBar.getGraphics());
					}
					catch (Exception exc) {
						try {
							owner.main.owner.dirty = false;
							new ErrorLogger(exc, owner.main.owner);
							owner.main.owner.setMenuStates(0);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			
			// Set true at the start of this method and cleared here, before finishLayout.
			owner.main.owner.changed = false;
			owner.main.graphCanvas.finishLayout();
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.owner.closeProgress();
					}
					catch (Exception exc) {
						try {
							owner.main.owner.restoreAfterError();
							new ErrorLogger(exc, owner.main.owner);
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
				owner.main.owner.restoreAfterError();
				new ErrorLogger(exc, owner.main.owner);
			}
			catch (Exception exc2) {
			}
			return null;
		}
	}
}
