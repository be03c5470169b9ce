import java.awt.Frame;

import javax.swing.JDialog;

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
}
