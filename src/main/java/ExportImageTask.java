import javax.swing.SwingUtilities;

/**
 * Exports the graph canvas as an image (imageSaver.exportImage) off the event thread. The menus
 * go to state 2 first and back to 0 afterwards.
 */
public class ExportImageTask extends BackgroundTask
{
	private final ExportItemListener owner;
	
	public ExportImageTask(ExportItemListener owner, Main man) {
		super(man);
		this.owner = owner;
	}
	
	public Object doInBackground() {
		try {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						ExportItemListener.getOuter(owner).owner.setMenuStates(2);
					}
					catch (Exception exc) {
						try {
							ExportItemListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(exc, ExportItemListener.getOuter(owner).owner);
						}
						catch (Exception exc2) {
						}						
					}
				}
			});
			ExportItemListener.getOuter(owner).imageSaver.exportImage();
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						ExportItemListener.getOuter(owner).owner.setMenuStates(0);
						ExportItemListener.getOuter(owner).owner.closeProgress();
					}
					catch (Exception exc) {
						try {
							ExportItemListener.getOuter(owner).owner.restoreAfterError();
							new ErrorLogger(exc, ExportItemListener.getOuter(owner).owner);
						}
						catch (Exception exc2) {
						}						
					}
				}
			});
			ExportItemListener.getOuter(owner).dirty = false;
			return null;
		}
		catch (Exception exc) {
			try {
				ExportItemListener.getOuter(owner).owner.restoreAfterError();
				new ErrorLogger(exc, ExportItemListener.getOuter(owner).owner);
			}
			catch (Exception exc2) {
			}						
			return null;
		}
	}
}
