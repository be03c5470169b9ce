/*
 * Builds one row of the process colour index: a label with the process name, a round swatch in the
 * process's current colour, and a Change Colour button. The name and colour are read from the
 * network's process colour table by key when the row is constructed. Clicking the button opens a
 * colour chooser. A chosen colour is written back to the table under the same key, after which the
 * data model is rebuilt and revalidated and the graph canvas is redrawn. ProcessColourIndexFrame
 * places the three components; the row only creates them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class ColourRow {

    public JLabel label;
    public JButton changeButton;
    public ColourSwatchButton swatch;

    public String processName;
    public Color colour;
    public String processKey;

    /**
     * Frame that owns this row; the click handler reaches the main application through it via
     * getOwner.
     */
    private final ProcessColourIndexFrame parent;

    public ColourRow(ProcessColourIndexFrame parent, String processKey)
        throws Exception {

        this.parent = parent;

        this.processKey = processKey;

        // Display name looked up in the labels table by the process key; the cast assumes the
        // stored value is a String.
        this.processName =
            (String) parent.mainApp.network.processColours.labels.get(processKey);

        label =
            new JLabel(processName);

        Font font =
            new Font("SansSerif", Font.PLAIN, 11);

        label.setFont(font);

        // Colour captured once at construction; it also seeds the chooser's initial selection on
        // every click.
        colour =
            parent.mainApp.network.processColours.getColour(processKey);

        swatch =
            new ColourSwatchButton(parent, colour);
        // The swatch draws its own filled shape, so the button border and focus outline are turned
        // off.
        swatch.setBorderPainted(false);
        swatch.setFocusPainted(false);

        BevelBorder bevelBorder =
            new BevelBorder(BevelBorder.RAISED,
                            Color.white,
                            Color.black);

        changeButton =
            new JButton("Change Colour");

        changeButton.setToolTipText("Change GO Process Colour");
        changeButton.setBorder(bevelBorder);
        changeButton.setFocusPainted(false);

        changeButton.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent event) {

                try {

                    Frame mainFrame =
                        getOwner(ColourRow.this).mainApp.frame;

                    // showDialog blocks until the user closes the chooser and returns null on
                    // cancel, which the check below turns into a no-op.
                    Color newColour = JColorChooser.showDialog(mainFrame,
                                                               "Choose New Colour",
                                                               colour);

                    if (newColour != null) {

                        // The colour table is updated first, then the data model is rebuilt,
                        // invalidated and validated, and finally the canvas is repainted with its
                        // current Graphics, so the new colour shows in both.
                        getOwner(ColourRow.this).mainApp.network.processColours.setColour(newColour, processKey);

                        getOwner(ColourRow.this).mainApp.dataModel.buildContent();

                        getOwner(ColourRow.this).mainApp.dataModel.invalidate();

                        getOwner(ColourRow.this).mainApp.dataModel.validate();

                        getOwner(ColourRow.this).mainApp.graphCanvas.update(getOwner(ColourRow.this).mainApp.graphCanvas.getGraphics());
                    } // if
                } // try
                catch (Exception e) {

                    // Errors are handed to ErrorLogger; if logging itself fails, the click is
                    // dropped silently.
                    try {

                        new ErrorLogger(e, getOwner(ColourRow.this).mainApp);
                    } // try
                    catch (Exception f) {

                        return;
                    } // catch
                } // catch
            } // mouseClicked()


            // Only clicks matter; the other listener callbacks do nothing.
            public void mouseEntered(MouseEvent event) {

                return;
            } // mouseEntered()


            public void mouseExited(MouseEvent event) {

                return;
            } // mouseExited()


            public void mousePressed(MouseEvent event) {

                return;
            } // mousePressed()


            public void mouseReleased(MouseEvent event) {

                return;
            } // mouseReleased()

        }); // addMouseListener()

    } // constructor


    /**
     * Static accessor to the private parent, used by the anonymous listener as
     * getOwner(ColourRow.this).
     */
    public static ProcessColourIndexFrame getOwner(ColourRow colourRow) {
        return colourRow.parent;
    } // getOwner()
}
