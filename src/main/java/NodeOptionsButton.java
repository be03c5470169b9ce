/*
 * Paints a button entirely by hand at fixed pixel positions: a small filled circle, the label text
 * at x 18 and a downward triangle near x 88. When enabled, the circle is red and the text and
 * triangle are black; when disabled, all three are the same grey. setLabel swaps the text and
 * repaints, and any painting error is passed to ErrorLogger rather than thrown.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;

public class NodeOptionsButton extends JButton {

	public Main app;
	public String label;

	public NodeOptionsButton(Main apparent, String lab) throws Exception {
		super();
		setLayout(null);
		app = apparent;
		label = lab;
		// With the content area unfilled and no call to the superclass painting, only what
		// paintComponent draws appears.
		setContentAreaFilled(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		try {
			Graphics2D g2d = (Graphics2D) g;

			if (this.isEnabled()) {
				g2d.setColor(Color.red);

				// An arc width and height equal to the 10-by-10 size round this into a circle
				// covering x 3 to 13 and y 5 to 15.
				RoundRectangle2D.Double roundedRectangle = new RoundRectangle2D.Double(3, 5, 10, 10,
						10, 10);
				g2d.fill(roundedRectangle);

				g2d.setColor(Color.BLACK);
				Font font = new Font("SansSerif", Font.PLAIN, 11);
				g2d.setFont(font);

				g2d.drawString(label, 18, 14);

				// draw an arrow_down
				Polygon poly = new Polygon();
				// main points
				poly.addPoint(85, 8);
				// Together with (85,8) above and (88,11) below, this point forms a triangle 6
				// pixels wide and 3 tall that points down.
				poly.addPoint(91, 8);
				// mid
				poly.addPoint(88, 11);
				// draw poly
				g2d.fill(poly);
			} else {

				g2d.setColor(new Color(169, 169, 169));

				RoundRectangle2D.Double roundedRectangle = new RoundRectangle2D.Double(3, 5, 10, 10,
						10, 10);
				g2d.fill(roundedRectangle);

				g2d.setColor(new Color(169, 169, 169));
				Font font = new Font("SansSerif", Font.PLAIN, 11);
				g2d.setFont(font);

				g2d.drawString(label, 18, 14);

				// draw an arrow_down
				Polygon poly = new Polygon();
				// main points
				poly.addPoint(85, 8);
				poly.addPoint(91, 8);
				// mid
				poly.addPoint(88, 11);
				// draw poly
				g2d.fill(poly);

			}
		} catch (Exception e) {
			try {
				new ErrorLogger(e, app);
			} catch (Exception e1) {
				/* do nothing */}
		}
	}

	public void setLabel(String arrow) {
		label = arrow;
		repaint();
	}
}
