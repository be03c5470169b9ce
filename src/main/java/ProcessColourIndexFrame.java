/*
 * Window that lists every process named in the network's visible process groups, each with a
 * colour swatch and a button to change it. The constructor only sets the window icon and creates
 * an empty cache. buildContent must be called to fill the window, and each call replaces the
 * previous content with a freshly built panel. The panel collects distinct process names, creates
 * one ColourRow per name, places the rows by absolute coordinates measured from font metrics, and
 * sizes itself for the surrounding scroll pane. Closing goes through WindowCloseHandler because
 * the default close action is turned off.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class ProcessColourIndexFrame extends JFrame {

    public Main mainApp;
    public Hashtable cache;
    public JFrame frame;
    public JPanel panel;

    public ProcessColourIndexFrame(Frame mainFrame, Main mainApp)
        throws Exception {

        super();

        this.mainApp = mainApp;

        frame = new JFrame("Go Process Colours Index");

        try {

            Image image;

            // The icon comes from a local path when running as an application and otherwise from a
            // URL on a fixed server base; both append the resource name resolved by
            // resourceLocator.
            if (mainApp.isApplication) {

                StringBuffer imagePath =
                    new StringBuffer();

                imagePath.append
                    ("System/");
                imagePath.append
                    (mainApp.resourceLocator.lookupResource("smallOsprey3.jpg"));

                image =
                    Toolkit.getDefaultToolkit().getImage(imagePath.toString());
            } // if
            else {

                StringBuffer imageURLString =
                    new StringBuffer();

                imageURLString.append
                    ("http://resources.example:80/Graph/System/");
                imageURLString.append
                    (mainApp.resourceLocator.lookupResource("smallOsprey3.jpg"));

                URL url =
                    new URL(imageURLString.toString());

                image =
                    Toolkit.getDefaultToolkit().getImage(url);
            }

            // Set the program icon:
            setIconImage(image);
        } // try
        catch (Exception e) {

            // An icon failure is logged but does not stop construction.
            new ErrorLogger(e, mainApp);
        } // catch

        cache =
            new Hashtable();

    } // constructor


    public void buildContent()
        throws Exception {

        setTitle("Go Process Colours Index");

        Container container =
            this.getContentPane();

        panel =
            new JPanel() {

                // Offsets:
                private final static int BOTTOM_ADJUSTMENT =
                    200;
                // Both offsets pad the preferred size computed at the end of the initializer,
                // leaving slack beyond the measured rows.
                private final static int RIGHT_ADJUSTMENT =
                    100;

                {

                    // This instance initializer runs when the anonymous panel is created, so all
                    // rows are built inside the new JPanel expression and any ColourRow exception
                    // propagates out of buildContent.
                    Vector groupNames =
                        mainApp.network.processColours.visibleProcesses;

                    Vector colourRows =
                        new Vector();

                    StringTokenizer splitter;
                    String token;
                    String nextGroupName;

                    Vector processNames =
                        new Vector();

                    for (int i = 0; i < groupNames.size(); i++) {

                        nextGroupName =
                            (String) groupNames.get(i);

                        // StringTokenizer treats each character of "&&" as a delimiter, so "A &&
                        // B" or "A & B" yields A and B after trimming. The contains check keeps
                        // only the first occurrence of each name, in order.
                        splitter =
                            new StringTokenizer(nextGroupName, "&&");

                        while(splitter.hasMoreElements()) {

                            token =
                                ((String) splitter.nextToken()).trim();

                            if (!processNames.contains(token)) {

                                processNames.add(token);
                            } // if
                        } // while
                    } // for

                    // With a null layout, the bounds set below are the only positioning;
                    // components left without bounds have zero size.
                    setLayout(null);
                    setBackground(Color.white);

                    ColourRow colourRow;

                    for (int i = 0; i < processNames.size(); i++) {

                        colourRow =
                            new ColourRow(ProcessColourIndexFrame.this,
                                         (String) processNames.get(i));

                        colourRows.add(colourRow);
                    } // for

                    for (int i = 0; i < colourRows.size(); i++) {

                        colourRow =
                            (ColourRow) colourRows.get(i);

                        // Each row contributes three components: label, swatch, button.
                        add(colourRow.label);
                        add(colourRow.swatch);
                        add(colourRow.changeButton);
                    } // for

                    Rectangle2D rectangle;
                    Rectangle2D labelRectangle;

                    for (int i = 0; i < colourRows.size(); i++) {

                        colourRow =
                            (ColourRow) colourRows.get(i);

                        Font buttonFont =
                            colourRow.changeButton.getFont();

                        FontMetrics buttonFontMetrics =
                            colourRow.changeButton.getFontMetrics(buttonFont);

                        // The button text's measured width w and height h drive every row's
                        // geometry: row spacing, swatch size and column positions.
                        rectangle =
                            buttonFontMetrics.getStringBounds
                                ("Change Colour",
                                 colourRow.changeButton.getGraphics());

                        // The swatch circle is 4 pixels taller than the button text, while its
                        // bounds below are w + 5 by h + 5.
                        colourRow.swatch.setSwatchSize((int) rectangle.getHeight() + 4);

                        // Row i starts at y = 30i + h. With w = 80 and h = 14, rows sit at y 14,
                        // 44, 74, and the button spans x 5 to 95.
                        colourRow.changeButton.setBounds(5, // Leftmost point.
                                                         (i * 25) + (int) rectangle.getHeight() + (i * 5), // Topmost point.
                                                         10 + (int) rectangle.getWidth(), // width.
                                                         5 + (int) rectangle.getHeight()); // Height.

                        // The swatch starts 20 pixels after w + 5, at x = 105 in the example.
                        colourRow.swatch.setBounds(20 + (5 + (int) rectangle.getWidth()), // Leftmost point.
                                                   (i * 25) + (int) rectangle.getHeight() + (i * 5), // Topmost point.
                                                   5 + (int) rectangle.getWidth(), // width.
                                                   5 + (int) rectangle.getHeight()); // Height.

                        colourRow.label.getFont();

                        // The label text is measured with the button's font:
                        FontMetrics labelFontMetrics =
                            colourRow.label.getFontMetrics(buttonFont);

                        labelRectangle = labelFontMetrics.getStringBounds(colourRow.processName,
                                                                          colourRow.label.getGraphics());

                        // The label column starts at 40 + w + h, which is x = 134 in the example;
                        // its size is the measured process name plus 5 on each axis.
                        colourRow.label.setBounds(30 + (5 + (int) rectangle.getWidth()) + (5 + (int) rectangle.getHeight()), // Leftmost point.
                                                  (i * 25) + (int) rectangle.getHeight() + (i * 5), // Topmost point.
                                                  5 + (int) labelRectangle.getWidth(), // width.
                                                  5 + (int) labelRectangle.getHeight()); // Height.
                    } // for

                    // The preferred size is set explicitly because the null layout does not derive
                    // one from the children. Example: 3 rows, widest name 120 and tallest 14 give
                    // 300 + 120 + 100 = 520 by 3 × 28 + 200 = 284.
                    if (colourRows.size() > 0) {

                        double maxWidth = 0.00;
                        double maxHeight = 0.00;

                        // Here names are measured with the label's own font, unlike the placement
                        // pass above.
                        for (int i = 0; i < colourRows.size(); i++) {

                            colourRow =
                                (ColourRow) colourRows.get(i);

                            Font labelFont =
                                colourRow.label.getFont();

                            FontMetrics labelFontMetrics =
                                colourRow.label.getFontMetrics(labelFont);

                            rectangle =
                                labelFontMetrics.getStringBounds(colourRow.processName,
                                                                 colourRow.label.getGraphics());

                            if (rectangle.getWidth() > maxWidth) {

                                maxWidth =
                                    rectangle.getWidth();
                            }

                            if (rectangle.getHeight() > maxHeight) {

                                maxHeight =
                                    rectangle.getHeight();
                            }
                        } // for

                        int rowCount =
                            colourRows.size();

                        setPreferredSize(new Dimension((int) (300.0 + maxWidth) + RIGHT_ADJUSTMENT, // width.
                                                       (int) (rowCount * (2.0 * maxHeight)) + BOTTOM_ADJUSTMENT)); // Height.

                        setAutoscrolls(true);
                    } // if
                    else {

                        // With no processes, the panel asks for a 1 by 1 area.
                        setPreferredSize(new Dimension(1, // width.
                                                       1)); // Height.

                        setAutoscrolls(true);
                    } // else
                } // initializer
            }; // JPanel

        JScrollPane scrollPane =
            new JScrollPane(panel);

        // An empty ActionMap replaces the scroll pane's own, so its keyboard scroll bindings find
        // no actions.
        ActionMap actionMap =
            new ActionMap();

        scrollPane.setActionMap(actionMap);

        scrollPane.setVisible(true);

        // Clearing first makes a repeated buildContent replace the old scroll pane instead of
        // stacking a second one.
        container.removeAll();

        container.add(scrollPane);

        // The window is not closed by default; the handler added below hides and disposes it.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new WindowCloseHandler(this));
    } // buildContent()
} // ProcessColourIndexFrame
