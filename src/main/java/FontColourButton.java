import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 *      The F Button is a little side button drawn as an 'F' with a small block beneath it.
 */
public class FontColourButton extends JButton {

    //Main
    public Main app;

    /** FontColourButton Object Constructor:
     *
     *  @param  appIn -- reference to the main looader, Main object
     */
    public FontColourButton(Main appIn) throws Exception {
        // With a null layout no child components are arranged; the button content is drawn
        // entirely in paintComponent.
        setLayout(null);
        this.app = appIn;
        // The width is capped at 15 and the height is unbounded, so a layout that honours maximum
        // sizes can stretch the button only vertically.
        setMaximumSize(new Dimension(15, Integer.MAX_VALUE));
        // The content area is not filled, so only the drawn F and block are visible over the
        // button background.
        setContentAreaFilled(false);
    }

    /**
     * paintComponent method is what JPanels use to custom paint themselves. The
     * method will need to paint and blocks directly onto the JButton without
     * render properties being set.
     */
    @Override
    public void paintComponent(Graphics g) {
        //fill in paint the backgroundwith super method
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        //draw the background
        if(this.isEnabled()) {
            g2.setFont(new Font("SansSerif", Font.BOLD, 14));//the texts is draw ontop of the filled rectangle
            g2.setColor(app.defaultFontColour);
            // The F baseline sits at y 14 and the block spans y 16 to 21 just beneath it.
            g2.drawString("F", 5, 14);
            g2.setColor(app.defaultFontColour);
            g2.fill3DRect(2, 16, 15, 5, true);
        }
        else {
            g2.setFont(new Font("SansSerif", Font.BOLD, 14));//the texts is draw ontop of the filled rectangle
            // The disabled state draws the same shapes in grey 169,169,169.
            g2.setColor(new Color(169, 169, 169));
            g2.drawString("F", 5, 14);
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
