/*
 * The save runs on a background thread, so the queued change to menu state 2 may apply only after
 * saving has begun. The return to state 0 is queued only after the save returns, and any failure
 * clears dirty, logs the error and resets the menus to state 0.
 */
import javax.swing.SwingUtilities;

/**
 * File > Save: saves the network via fileLoader.save(false) while the menus sit at state 2, then restores state 0.
 */
public class SaveItemTask extends BackgroundTask
{
	private final SaveItemListener owner;
	
	public SaveItemTask(SaveItemListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.setMenuStates(2);
					}
					catch (Exception exc1) {
						try {
							owner.main.dirty = false;
							new ErrorLogger(exc1, owner.main.owner);
							owner.main.setMenuStates(0);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			// SaveAsTask calls the same method with true.
			owner.main.fileLoader.save(false);
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.setMenuStates(0);
					}
					catch (Exception exc1) {
						try {
							owner.main.dirty = false;
							new ErrorLogger(exc1, owner.main.owner);
							owner.main.setMenuStates(0);
						}
						catch (Exception exc2) {
						}
					}
				}
			});
			// Set only when save returns normally; if save throws, the catch below clears it
			// instead.
			owner.main.dirty = false;
			return null;
		}
		catch (Exception exc1) {
			try {
				owner.main.dirty = false;
				new ErrorLogger(exc1, owner.main.owner);
				owner.main.setMenuStates(0);
			}
			catch (Exception exc2) {
			}
			return null;
		}
	}
}
