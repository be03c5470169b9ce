import javax.swing.SwingUtilities;

/**
 * File > Save Colour Index > Only Visible: the same sequence as SaveAllColoursTask, but with visibleColoursOnly true.
 * The menus go to state 2, then 0, and the progress dialog closes.
 */
public class SaveVisibleColoursTask extends BackgroundTask
{
	private final SaveVisibleColoursListener owner;
	
	public SaveVisibleColoursTask(SaveVisibleColoursListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			// Queued with invokeLater, so it may run after saveColourIndex has begun.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.owner.setMenuStates(2);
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
			// Must be set before saveColourIndex.
			owner.main.visibleColoursOnly = true;
			owner.main.fileLoader.saveColourIndex();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						owner.main.owner.setMenuStates(0);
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
			// Only the success path clears dirty.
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
