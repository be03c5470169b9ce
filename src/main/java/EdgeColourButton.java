import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JButton;

/**
 *      The edge colour button is a little toolbar button drawn as a slanted edge with a small
 *      block beneath it, both in the default edge colour. Clicking it applies that colour to the
 *      selected edges (the listener is added by ToolBarBuilder).
 */
public class EdgeColourButton extends JButton {

    //Main
    public Main app;

    /** EdgeColourButton Object Constructor:
     *
     *  @param  appIn -- reference to the main looader, Main object
     */
    public EdgeColourButton(Main appIn) throws Exception {
        setLayout(null);
        this.app = appIn;
        // Same size rule as ArrowColourButton and FontColourButton: at most 15 wide, any height.
        setMaximumSize(new Dimension(15, Integer.MAX_VALUE));
        setContentAreaFilled(false);
    }

    /** paintComponent paints the edge and the colour block directly onto the JButton.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        // Enabled draws in the default edge colour, disabled in grey 169,169,169; the shapes are
        // the same: a 2 px line from (3,13) to (15,4) and the block at y 16 to 21.
        if(this.isEnabled()) {
            g2.setColor(app.defaultEdgeColour);
        }
        else {
            g2.setColor(new Color(169, 169, 169));
        }
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(2));
        g2.drawLine(3, 13, 15, 4);
        g2.setStroke(oldStroke);
        g2.fill3DRect(2, 16, 15, 5, true);
    }

    /**This function repaints the button
     */
    public void refresh() throws Exception {
        repaint();
    }
}
