import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 *      A arrowButton is a little button drawn as an arrow with a small block beneath it.
 * */
public class ArrowColourButton extends JButton {

    //Main
    public Main app;

    /** ArrowColourButton Object Constructor:
     *
     *  @param  appIn -- reference to the main looader, Main object
     */
    public ArrowColourButton(Main appIn) throws Exception {
        this.app=appIn;
        // The width is capped at 15 and the height is unbounded, matching FontColourButton.
        setMaximumSize(new Dimension(15, Integer.MAX_VALUE));
        setContentAreaFilled(false);
    }

    /** paintComponent method is what JPanels use to custom paint themselves
     * the method will need to paint and blocks directly onto the JButton
     * without render properties being set.
     */
    @Override
    public void paintComponent(Graphics g) {
        //fill in paint the backgroundwith super method
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        //draw arrow to represent the button
        Dimension messureArrow = new Dimension(21, 25);
        final int midWidth = messureArrow.width / 2;
        //if the button is enabled
        if(this.isEnabled()) {
            //draw the background
            g2.setColor(app.arrowColour);
            //draw the backing rect
            g2.fill(new Rectangle(2, 8, 10, 3));
            //draw the triangle start draw symbol
            Polygon tri = new Polygon();
            // The triangle from (8,5) to (16,9) to (8,14) overlaps the end of the bar at x 2 to 12
            // and y 8 to 11, so the two shapes read as one right-pointing arrow. The block below
            // spans y 16 to 21.
            tri.addPoint(8, 5);//leftt
            tri.addPoint(16, 9);//points rigth out from the start line
            tri.addPoint(8, 14);
            g2.fill(tri);
            //draw a little block beneath the arrow
            g2.setColor(app.arrowColour);
            g2.fill3DRect(2, 16, 15, 5, true);
        }
        else {
            // The disabled state draws the same shapes in grey 169,169,169.
            g2.setColor(new Color(169, 169, 169));
            //draw the backing rect
            g2.fill(new Rectangle(2, 8, 10, 3));
            //draw the triangle start draw symbol
            Polygon tri = new Polygon();
            tri.addPoint(8, 5);//leftt
            tri.addPoint(16, 9);//points rigth out from the start line
            tri.addPoint(8, 14);
            g2.fill(tri);
            //draw a little block beneath the arrow
            g2.setColor(new Color(169, 169, 169));
            g2.fill3DRect(2, 16, 15, 5, true);
        }
    }

    /**This function repaints the button
     */
    public void refresh() throws Exception {
        repaint();
    }
}
