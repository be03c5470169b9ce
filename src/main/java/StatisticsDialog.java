/*
 * buildDialog walks the node table and the interaction table once each, counting all entries and
 * the visible ones. It derives the ratio of visible edges to visible vertices, shown as the first
 * three or four characters of its decimal text. The values fill five text fields that a
 * JOptionPane lists under their captions with a single Close option. The dialog is dismissed
 * either by that option, seen through a property listener on the pane, or by the window close box;
 * both hide and dispose it.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog showing vertex and edge counts from the network and the average edges per visible
 * vertex. buildDialog must run before it is shown.
 */
public class StatisticsDialog extends JDialog {

    public Main mainApp;

    /**
     * Content pane of the dialog; the property listener reads and resets its value.
     */
    private JOptionPane optionPane;

    private JTextField totalVerticesField;
    private JTextField visibleVerticesField;
    private JTextField totalEdgesField;
    private JTextField visibleEdgesField;
    private JTextField averageEdgesField;


    public StatisticsDialog(Frame frame, Main mainApp)
        throws Exception {

        super(frame, true);

        this.setModal(true);

        this.mainApp = mainApp;
    } // constructor


    public void buildDialog()
        throws Exception {

        setTitle("Statistics");

        setLocationRelativeTo(null);

        String totalVerticesLabel =
            new String("Total # of Vertices:");

        totalVerticesField =
            new JTextField(10);

        String visibleVerticesLabel =
            new String("# of Visible Vertices:");

        visibleVerticesField =
            new JTextField(10);

        String totalEdgesLabel =
            new String("Total # of Edges:");

        totalEdgesField =
        new JTextField(10);

        String visibleEdgesLabel =
            new String("# of Visible Edges:");

        visibleEdgesField =
            new JTextField(10);

        String averageEdgesLabel =
            new String("Average Edges/Node:");

        averageEdgesField =
            new JTextField(10);


        // Counts are kept as doubles so the average divides without integer truncation; they are
        // cast back to int for display.
        double vertexCount =
            0.00;

        double visibleVertexCount =
            0.00;

        double edgeCount =
            0.00;

        double visibleEdgeCount =
            0.00;

        double averageEdges =
            0.00;

        Node vertex;

        // Every node in nodesById is counted, visible or not; the visible ones are also counted
        // separately.
        Enumeration vertices =
            mainApp.network.nodesById.elements();

        while (vertices.hasMoreElements()) {

            vertex =
                (Node) vertices.nextElement();

            if (vertex.isVisible()) {

                visibleVertexCount = visibleVertexCount + 1;
            } // if

            vertexCount = vertexCount + 1;
        } // while

        Edge edge;

        Enumeration edges =
            mainApp.network.interactionsByIndex.elements();

        while (edges.hasMoreElements()) {

            edge = (Edge) edges.nextElement();

            if (edge.isVisible()) {

                visibleEdgeCount = visibleEdgeCount + 1;
            } // if

            edgeCount = edgeCount + 1;
        } // while

        // No visible vertices gives an average of 0 instead of NaN or infinity from dividing by
        // zero.
        if (visibleVertexCount == 0.00) {

            averageEdges = 0.00;
        } // if
        else {

            averageEdges =
                (visibleEdgeCount / visibleVertexCount);
        } // else

        totalVerticesField.setText((new Integer((int) vertexCount)).toString());
        visibleVerticesField.setText((new Integer((int) visibleVertexCount)).toString());
        totalEdgesField.setText((new Integer((int) edgeCount)).toString());
        visibleEdgesField.setText((new Integer((int) visibleEdgeCount)).toString());

        String averageEdgeString =
            (new Double(averageEdges)).toString();

        String edgesPerNodeString;

        // With no visible edges, the text is fixed at 0.00. Otherwise Double.toString is cut to
        // four characters, not rounded: 7 edges over 3 vertices gives 2.3333 and shows 2.33, 5/3
        // shows 1.66, and 25/2 shows 12.5.
        if (visibleEdgeCount == 0.00) {

            edgesPerNodeString =
                "0.00";
        } // if

        else {

            // Double.toString gives at least three characters, such as 2.0 from 4 edges over 2
            // vertices, so a shorter string is kept whole.
            if (averageEdgeString.length() < 4) {

                edgesPerNodeString =
                    averageEdgeString.substring(0, 3);
            } // if
            else {

                edgesPerNodeString =
                    averageEdgeString.substring(0, 4);
            } // else
        } // else

        averageEdgesField.setText(edgesPerNodeString);

        // Captions and fields alternate, so the option pane stacks each caption above its value.
        Object[] dialogContents =
            {totalVerticesLabel,
             totalVerticesField,
             visibleVerticesLabel,
             visibleVerticesField,
             totalEdgesLabel,
             totalEdgesField,
             visibleEdgesLabel,
             visibleEdgesField,
             averageEdgesLabel,
             averageEdgesField};

        Object[] dialogOptions =
            {"Close"};

        // Because a custom options array is given, the pane shows only the Close button; the
        // YES_NO option type adds no buttons of its own.
        optionPane =
            new JOptionPane(dialogContents,
                            JOptionPane.PLAIN_MESSAGE,
                            JOptionPane.YES_NO_OPTION,
                            null,
                            dialogOptions,
                            dialogOptions[0]);


        this.setContentPane(optionPane);

        // Closing via the title bar is handled by the listener below, which hides and disposes the
        // dialog.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {

                setVisible(false);

                dispose();
            } // windowClosing()
        }); // addWindowListener()

        optionPane.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {

                String property = event.getPropertyName();

                // Reacts only while the dialog is shown, only to this pane, and only to value
                // changes, ignoring the pane's other property events.
                if (isVisible() && (event.getSource() == getOptionPane(StatisticsDialog.this)) && ((property.equals(JOptionPane.VALUE_PROPERTY)) || (property.equals(JOptionPane.INPUT_VALUE_PROPERTY)))) {

                    Object value = getOptionPane(StatisticsDialog.this).getValue();

                    //Dismiss the dialog now, if requested, that is, when the user has entered
                    //valid data or has cancelled:
                    if (value != JOptionPane.UNINITIALIZED_VALUE) {

                        // Reset the JOptionPane's value to "uninitialized", so that if the user presses the dialog
                        // box's action button a second time, a  PropertyChangeEvent will nevertheless be generated.
                        getOptionPane(StatisticsDialog.this).setValue(JOptionPane.UNINITIALIZED_VALUE);

                        // Close is the only option, so this is the path taken when the button is
                        // pressed.
                        if (value.equals("Close")) {

                            // Close the dialog box.
                            setVisible(false);

                            dispose();
                       } // if
                    } // if
                } // if
            } // propertyChange()
        }); // addPropertyChangeListener()
    } // buildDialog()


    /**
     * Static accessor so the anonymous listener can reach the private pane.
     */
    public static JOptionPane getOptionPane(StatisticsDialog dialog) {
        return dialog.optionPane;
    } // getOptionPane()
} // StatisticsDialog
