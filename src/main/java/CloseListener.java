/*
 * Hides and disposes the given SourceColourIndexFrame when a close is requested on it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseListener extends WindowAdapter {
	private final SourceColourIndexFrame frame;

	public CloseListener(SourceColourIndexFrame frame) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
		frame.dispose();
	}
}
