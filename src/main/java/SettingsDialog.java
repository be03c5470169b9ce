import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class SettingsDialog extends JDialog
{
	public Main main;
	private InteractionDialog panel;
	
	public SettingsDialog(Frame f, Main man)throws Exception{
		// Built with modal true, then immediately made modeless. The panel uses main.frame, not f.
		super(f,true);
		setModal(false);
		main = man;
		panel = new InteractionDialog(main.frame ,main);
	}

	/**
	 * Lists the published interactions of the node in the panel (the canvas's double click). The
	 * query runs on a worker thread, because loadInteractions waits on the event thread; then the
	 * panel is shown. dirty holds while it is up: its Close clears it, and so does a failed query
	 * (restoreAfterError), in which case nothing is shown. Offline the feature is unavailable.
	 */
	public void showInteractions(final Node node) throws Exception{
		if(!main.network.connected){
			main.showConnectionWarning(3);
			return;
		}
		main.dirty = true;
		new BackgroundTask(main){
			public Object doInBackground(){
				try{
					panel.loadInteractions(node.getSymbol(), node.getId());
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							try{
								if(main.dirty){
									panel.setLocationRelativeTo(main.frame);
									panel.setVisible(true);
								}
							}catch(Exception e){
								try{ main.dirty = false; new ErrorLogger(e, main); }catch(Exception e2){}
							}
						}
					});
				}catch(Exception e){
					try{ main.dirty = false; new ErrorLogger(e, main); }catch(Exception e2){}
				}
				return null;
			}
		}.start();
	}
}
