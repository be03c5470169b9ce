/*
 * Button that paints itself as a filled circle in a fixed colour instead of the usual button face.
 * Its diameter is zero until setSwatchSize is called, so nothing visible is drawn before then.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;

public class ColourSwatchButton extends JButton {

    public int width;
    public int height;
    public Color colour;

    public ColourSwatchButton(ProcessColourIndexFrame parent, Color colour)
        throws Exception {

        super();

        this.colour = colour;
        // Stops the look and feel from filling the background, so only the circle drawn in
        // paintComponent shows.
        this.setContentAreaFilled(false);
    } // constructor


    public void paintComponent(Graphics graphics) {

        Graphics2D graphics2D =
            (Graphics2D) graphics;

        graphics2D.setColor(colour);

        // With arc sizes equal to the width and height, the rounded rectangle becomes a circle;
        // for size 18 it spans 0.2 to 18.2 on both axes.
        RoundRectangle2D roundRect =
            new RoundRectangle2D.Double(0.20, 0.20,
                                        width, height,
                                        width, height);

        graphics2D.fill(roundRect);

        super.paintComponent(graphics);
    } // paintComponent()


    public void paintBorder(Graphics graphics) {
        return; // Simply suppress drawing a border.
    } // paintBorder()


    /**
     * Sets both dimensions to size and asks for one extra pixel so the edge past the 0.2 offset is
     * not clipped: size 18 gives a preferred size of 19 by 19.
     */
    public void setSwatchSize(int size)
        throws Exception {

        width = size;
        height = size;

        Dimension preferredSize =
            new Dimension(width + 1, height + 1);

        setPreferredSize(preferredSize);
    } // setSwatchSize()

} // ColourSwatchButton
