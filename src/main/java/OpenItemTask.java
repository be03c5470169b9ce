import javax.swing.SwingUtilities;

/**
 * File > Open > Standard: opens a file (fileLoader.open) off the event thread, as the
 * toolbar's Open does through OpenTask. The menus go to state 2 first and back to 0 afterwards.
 */
public class OpenItemTask extends BackgroundTask
{
	private final OpenItemListener owner;
	
	public OpenItemTask(OpenItemListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.owner.owner.setMenuStates(2);
					}
					catch (Exception exc) {
						try {
							owner.owner.owner.restoreAfterError();
							new ErrorLogger(exc, owner.owner.owner);
						}
						catch (Exception exc2) {
						}						
					}
				}
			});
			owner.owner.fileLoader.open();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.owner.owner.setMenuStates(0);
						owner.owner.owner.closeProgress();
					}
					catch (Exception exc) {
						try {
							owner.owner.owner.restoreAfterError();
							new ErrorLogger(exc, owner.owner.owner);
						}
						catch (Exception exc2) {
						}						
					}
				}
			});
			owner.owner.dirty = false;
			return null;
		}
		catch (Exception exc) {
			try {
				owner.owner.owner.restoreAfterError();
				new ErrorLogger(exc, owner.owner.owner);
			}
			catch (Exception exc2) {
			}						
			return null;
		}
	}
}
