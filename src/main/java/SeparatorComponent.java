/*
 * Paints a thin gray and white vertical line, capped at both ends, down its middle, and limits its
 * maximum width to 15 pixels.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A JComponent which acts as a small, simple separator.
 */
public class SeparatorComponent extends JComponent
{

	public SeparatorComponent() throws Exception
	{
		super();
		this.setMaximumSize(new Dimension(15, Integer.MAX_VALUE));
	}

/**
 * Paints the separator component
 *
 */
	public void paintComponent(Graphics g)
	{
		try
		{
			super.paintComponent(g);
			Dimension me = this.getSize();
			// For a 15 by 30 component the middle is 7: gray runs at x 7 from y 3 to 25, white at
			// x 8, and the caps sit at y 2 and y 26.
			int middle = me.width / 2;
			g.setColor(Color.gray);
			g.drawLine(middle, 3, middle, me.height - 5);
			g.drawLine(middle, 2, middle + 1, 2);
			g.setColor(Color.white);
			g.drawLine(middle + 1, 3, middle + 1, me.height - 5);
			g.drawLine(middle, me.height - 4, middle + 1, me.height - 4);
		}
		catch(Exception ex)
		{
		}
	}

}
