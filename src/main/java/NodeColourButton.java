import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import javax.swing.JButton;

/**
 *      The node colour button is a little toolbar button drawn as a round node with a small block
 *      beneath it, both in the default node colour. Clicking it applies that colour to the
 *      selected nodes (the listener is added by ToolBarBuilder).
 */
public class NodeColourButton extends JButton {

    //Main
    public Main app;

    /** NodeColourButton Object Constructor:
     *
     *  @param  appIn -- reference to the main looader, Main object
     */
    public NodeColourButton(Main appIn) throws Exception {
        setLayout(null);
        this.app = appIn;
        // Same size rule as ArrowColourButton and FontColourButton: at most 15 wide, any height.
        setMaximumSize(new Dimension(15, Integer.MAX_VALUE));
        setContentAreaFilled(false);
    }

    /** paintComponent paints the node and the colour block directly onto the JButton.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        // Enabled draws in the default node colour, disabled in grey 169,169,169; the shapes are
        // the same: a circle at y 4 to 13 and the block at y 16 to 21, as on the sibling buttons.
        if(this.isEnabled()) {
            g2.setColor(app.defaultNodeColour);
        }
        else {
            g2.setColor(new Color(169, 169, 169));
        }
        g2.fill(new Ellipse2D.Double(4, 4, 10, 10));
        g2.fill3DRect(2, 16, 15, 5, true);
    }

    /**This function repaints the button
     */
    public void refresh() throws Exception {
        repaint();
    }
}
