import javax.swing.SwingUtilities;

/**
 * Runs a mode switch with auto-fit off, off the event thread. The menus go to state 2 first and
 * back to 0 afterwards.
 */
public class StartTask extends BackgroundTask
{
	private final Main.OpenFileListener owner;
	
	public StartTask(Main.OpenFileListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			// Queued with invokeLater, so the menu change may run after switchMode has already
			// begun.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.instance.setMenuStates(2);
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
			// Must be set before switchMode runs. ResumeTask does the same switch with autoFit set
			// to true.
			this.owner.main.autoFit = false;
			this.owner.main.modeSwitcher.switchMode();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.instance.setMenuStates(0);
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
			// Reached only on the success path. The outer catch leaves dirty as it was.
			this.owner.main.dirty = false;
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
