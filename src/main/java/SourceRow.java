/*
 * One row of the source colour index: a name label, a swatch filled with the source's colour as
 * read when the row is built, and a Change Colour button. Clicking the button opens a colour
 * chooser. A chosen colour is written back to the network's source colour table, then
 * mainApp.sourcesDialog is rebuilt and revalidated, and the graph canvas is redrawn.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class SourceRow {
	public JLabel nameLabel;
	public JButton changeButton; 
	public ColourSwatch swatch;
	public Color colour; 
	public String sourceName;
	private final SourceColourIndexFrame frame;

	public SourceRow(SourceColourIndexFrame frame, String name) throws Exception {
		this.frame = frame;
		sourceName = name;
		nameLabel = new JLabel(sourceName);
		nameLabel.setFont(new Font("SansSerif",Font.PLAIN,11));
		// Read once; the swatch keeps this Color, so a changed colour shows only in rows built by
		// a later buildLayout.
		colour = frame.mainApp.network.sourceColours.getColor(sourceName);
		swatch = new ColourSwatch(frame,colour);
		
        swatch.setBorderPainted(false);
        swatch.setFocusPainted(false);
		
		BevelBorder bb = new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);
		changeButton = new JButton("Change Colour");
		
		changeButton.setFont(new Font("SansSerif",Font.PLAIN,11));
		changeButton.setBorder(bb);
		changeButton.setFocusPainted(false);
		changeButton.setToolTipText("Change Source Colour");
		// mouseClicked needs a press and release over the button, so the button does nothing when
		// activated from the keyboard.
		changeButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				try {
					// A modal chooser over the application's main frame, starting from the row's
					// colour; it returns null on cancel, which leaves everything unchanged.
					Color pickedColour = JColorChooser.showDialog(getFrame(SourceRow.this).mainApp.frame,"Choose New Colour",colour);
					
					if(pickedColour!=null) {
						getFrame(SourceRow.this).mainApp.network.sourceColours.setColor(sourceName,pickedColour);
						getFrame(SourceRow.this).mainApp.sourcesDialog.buildLayout();
						getFrame(SourceRow.this).mainApp.sourcesDialog.invalidate();
						getFrame(SourceRow.this).mainApp.sourcesDialog.validate();
						
						// Calls update with the canvas's current Graphics, so the redraw runs
						// inside this handler rather than being scheduled.
						getFrame(SourceRow.this).mainApp.graphCanvas.update(getFrame(SourceRow.this).mainApp.graphCanvas.getGraphics());
					}
				}
				catch (Exception ex) {
					// If logging itself throws, that second exception is dropped.
					try {
						new ErrorLogger(ex,getFrame(SourceRow.this).mainApp);
					}
					catch(Exception exc) {}
				}
			}
			
			public void mousePressed(MouseEvent e) {}
			
			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}
		});
	}

	/**
	 * Static accessor that the anonymous listener uses to reach this row's frame.
	 */
	private static SourceColourIndexFrame getFrame(SourceRow x0) {
		return x0.frame;
	}
}
