/*
 * Builds a DrawNetworkTask4 from the host's main object and starts it when an action fires; any
 * failure goes to ErrorLogger, and errors while logging are swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RunTaskListener implements ActionListener
{
	private final OptionsDialog.ListenerHost owner;
	
	public RunTaskListener(OptionsDialog.ListenerHost host) {
		this.owner = host;
	}
	
	public void actionPerformed(ActionEvent evt){
		try {
			BackgroundTask task = new DrawNetworkTask4(this, owner.getOuter().main);
			// Set only after construction succeeds, so a throwing constructor leaves dirty
			// unchanged.
			owner.getOuter().main.dirty = true;
			task.start();	
		}
		catch (Exception e) {
			try {
				new ErrorLogger(e, owner.getOuter().main);
			}
			catch (Exception e2) {
			}						
		}
	}

	public static OptionsDialog.ListenerHost getOuter(RunTaskListener listener) {
		return listener.owner;
	}
}
