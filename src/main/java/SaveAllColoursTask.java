import javax.swing.SwingUtilities;

/**
 * File > Save Colour Index > Both Visible and Invisible: saves the colour index with visibleColoursOnly
 * (visible nodes only) off, off the event thread. The menus go to state 2 first and
 * back to 0 afterwards.
 */
public class SaveAllColoursTask extends BackgroundTask
{
	private final SaveAllColoursListener owner;
	
	public SaveAllColoursTask(SaveAllColoursListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			// Queued with invokeLater, so the menu change may run after saveColourIndex has already
			// begun.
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
			// Must be set before saveColourIndex runs. SaveVisibleColoursTask does the same save with visibleColoursOnly set
			// to true.
			this.owner.main.visibleColoursOnly = false;
			this.owner.main.fileLoader.saveColourIndex();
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
			// Reached only on the success path. The outer catch leaves dirty as it was.
			this.owner.main.dirty = false;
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
