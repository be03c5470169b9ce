/*
 * A button that paints itself as a solid square of its colour. The fill is drawn first, then the
 * default painting runs with content filling and the border turned off.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

public class ColourSwatch extends JButton {
	public int width,height;
	public Color colour;
	private final SourceColourIndexFrame frame;

	public ColourSwatch(SourceColourIndexFrame frame, Color colour) throws Exception {
		this.frame = frame;
		this.colour = colour;

		setContentAreaFilled(false);
	}

	public void paintComponent(Graphics g) {
		g.setColor(colour);
        g.fillRect(0,0,width,height);

        super.paintComponent(g);
    }
	
	public void paintBorder(Graphics g) {}
	
	/**
	 * Sets the fill square; the preferred size is one pixel larger on each axis, so s=14 gives
	 * 15x15.
	 */
	public void setSwatchSize(int s) throws Exception {
		width = s;
		height = s;
		setPreferredSize(new Dimension(width+1,height+1));
	}
}
