/*
 * Paints an options button by hand at fixed pixel positions: a small block, the label text and a
 * small downward triangle near the right edge. When enabled, the block is red, the text black and
 * the triangle black; when disabled, all three are grey 169,169,169. setLabelText swaps the text
 * and repaints, and painting errors go to ErrorLogger.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JButton;

public class EdgeOptionsButton extends JButton {
    public Main main;
    public String label;
    public EdgeOptionsButton(Main main, String label) throws Exception {
        this.setLayout(null);
        this.main = main;
        this.label = label;
        this.setContentAreaFilled(false);
    }

    public void paintComponent(Graphics g) {
        try {
            Graphics2D g2 =(Graphics2D)g ;
            Dimension d = new Dimension(100, 23);
            int center = d.width/2;
            if (this.isEnabled()) {
                g2.setColor(Color.red);
                g2.fill3DRect(3, 8, 15, 5, true);
                g2.setColor(Color.black);
                g2.setFont(new Font("SansSerif", Font.PLAIN, 11));
                // The text starts at x 22, four pixels right of the 15 px block that ends at x 18.
                g2.drawString(label, 22, 14);
                // The points (90,8), (96,8) and (93,11) make a 6 px wide triangle pointing down.
                Polygon p = new Polygon();
                p.addPoint(90, 8);
                p.addPoint(96, 8);
                p.addPoint(93, 11);
                g2.fill(p);
            }
            else {
                g2.setColor(new Color(169, 169, 169));
                g2.fill3DRect(3, 8, 15, 5, true);
                g2.setColor(new Color(169, 169, 169));
                g2.setFont(new Font("SansSerif", Font.PLAIN, 11));
                g2.drawString(label, 22, 14);
                Polygon p = new Polygon();
                p.addPoint(90, 8);
                p.addPoint(96, 8);
                p.addPoint(93, 11);
                g2.fill(p);
            }
        }
        catch (Exception ex) {
            // A failure while logging is dropped, so paintComponent never throws.
            try {
                new ErrorLogger(ex, main);
            }
            catch (Exception e1) {}
        }
    }

    /**
     * paintComponent draws the label, not JButton's own text, so repaint is needed for the new
     * text to show.
     */
    public void setLabelText(String newlabel) throws Exception {
        this.label = newlabel;
        this.repaint();
    }
}
