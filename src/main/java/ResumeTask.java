import javax.swing.SwingUtilities;

/**
 * Same sequence as StartTask, but with autoFit true. The menus go to state 2, then 0, and the
 * progress dialog closes.
 */
public class ResumeTask extends BackgroundTask
{
	private final Main.SaveFileListener owner;
	
	public ResumeTask(Main.SaveFileListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			// Queued with invokeLater, so it may run after switchMode has begun.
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
			// Must be set before switchMode.
			owner.main.autoFit = true;
			owner.main.modeSwitcher.switchMode();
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
			// Only the success path clears dirty.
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
