/*
 * Builds a modal font chooser for the owner's graph and applies the choice to every selected node.
 * The constructor only stores the owner, so buildDialog must run before the dialog is shown.
 * buildDialog fills three combo boxes: family, size 6 to 40, and style. It preselects the owner's
 * current defaults and wraps the boxes in a JOptionPane with "Ok" and "Cancel" buttons. On "Ok", a
 * property listener copies the selections into the private fields, then onto each selected node
 * and the owner's defaults, syncs the toolbar's bold and italic icons and font boxes, and redraws
 * the graph.
 */
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
This class generates a dialog box for changing the font of a group
of nodes.  The user is prompted for the new font family name,
a list of the
system fonts is shown.  Font size and labels styles are also selected.
On "Ok", all fonts of all selected nodes of the associated
<code>Main</code> object are changed to the values selected.
*/

public class FontDialog extends JDialog
{
/**
 * Family names shown in fontCombo, and after "Ok" the index of the new default name in this vector
 * is also given to the toolbar's fontFamilyBox.
 */
public Vector fontNames;
/**
 * Size kept as the same string as in the size list, such as "12", so indexOf lookups against that
 * list match.
 */
private String fontSize;
private String fontFamily;
/**
 * The style index from styleCombo: 0 PLAIN, 1 BOLD, 2 ITALIC, 3 BOLD & ITALIC, which is the same
 * numbering as the java.awt.Font style constants.
 */
private int fontStyle;
private JOptionPane optionPane;
public Main main;
private int lastStyle;
private JComboBox fontCombo;
private JComboBox sizeCombo;
private JComboBox styleCombo;

/**
 * The parent frame and the modal flag go to JDialog, and only the owner is kept; no components
 * exist until buildDialog is called.
 */
public FontDialog(Frame parent, Main owner) throws Exception
{
super(parent, true);
setModal(true);
lastStyle = 0;
main = owner;
}

/**
 * Must be called once before setVisible, since it creates the combo boxes and the option pane that
 * the listeners below read from.
 */
public void buildDialog()throws Exception{
// set up the title for the FontDialog object
setTitle("Font Options");

// must set up the location of the FontDialog relative to another object
setLocationRelativeTo(main.frame);

JLabel fontLabel = new JLabel();
fontLabel.setText("Fonts");
JLabel sizeLabel = new JLabel();
sizeLabel.setText("Sizes");
JLabel styleLabel = new JLabel();
styleLabel.setText("Styles");
GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
fontNames = new Vector();
// With no graphics environment, or if the query below throws, the same fixed list of common names
// is used instead of the system's families.
if (env == null)
  {
  fontNames.addElement("SansSerif");
  fontNames.addElement("Serif");
  fontNames.addElement("Monospaced");
  fontNames.addElement("Dialog");
  fontNames.addElement("DialogInput");
  fontNames.addElement("Arial");
  fontNames.addElement("Helvetica");
  fontNames.addElement("Times New Roman");
  fontNames.addElement("Times");
  fontNames.addElement("Courier");
  fontNames.addElement("Georgia");
  fontNames.addElement("Comic Sans MS");
  fontNames.addElement("Lucida Sans");
  }
else
  {
  try
    {
    String [] fontNms = null;
    fontNms = env.getAvailableFontFamilyNames();
    for (int i = 0; i < fontNms.length; i++)
      {fontNames.addElement(fontNms[i]);}
    }
  catch (Exception e)
    {
    fontNames.addElement("SansSerif");
    fontNames.addElement("Serif");
    fontNames.addElement("Monospaced");
    fontNames.addElement("Dialog");
    fontNames.addElement("DialogInput");
    fontNames.addElement("Arial");
    fontNames.addElement("Helvetica");
    fontNames.addElement("Times New Roman");
    fontNames.addElement("Times");
    fontNames.addElement("Courier");
    fontNames.addElement("Georgia");
    fontNames.addElement("Comic Sans MS");
    fontNames.addElement("Lucida Sans");
    }
  }
// Appends any of the five Java logical font names that are missing and never duplicates one, so
// "SansSerif" is always in the list for the fallback below.
if (!fontNames.contains("SansSerif"))
  {fontNames.addElement("SansSerif");}
if (!fontNames.contains("Serif"))
  {fontNames.addElement("Serif");}
if (!fontNames.contains("Monospaced"))
  {fontNames.addElement("Monospaced");}
if (!fontNames.contains("Dialog"))
  {fontNames.addElement("Dialog");}
if (!fontNames.contains("DialogInput"))
  {fontNames.addElement("DialogInput");}
fontCombo = new JComboBox(fontNames);
fontCombo.setMaximumRowCount(9);
// fall back to SansSerif when the current font is not available
if (!fontNames.contains(main.getDefaultFontName()))
  {main.setDefaultFontName("SansSerif");}
// The fallback above guarantees the name is in the list, so indexOf never returns -1 here and
// fontFamily starts as the preselected name.
fontCombo.setSelectedIndex(fontNames.indexOf(main.getDefaultFontName()));
fontFamily = (String) fontNames.get(fontNames.indexOf(main.getDefaultFontName()));
// Sizes are strings "6" to "40" in order, so a size's index is its value minus 6, e.g. "14" is at
// index 8; the toolbar update after "Ok" depends on this.
Vector numbers = new Vector();
numbers.add("6");
numbers.add("7");
numbers.add("8");
numbers.add("9");
numbers.add("10");
numbers.add("11");
numbers.add("12");
numbers.add("13");
numbers.add("14");
numbers.add("15");
numbers.add("16");
numbers.add("17");
numbers.add("18");
numbers.add("19");
numbers.add("20");
numbers.add("21");
numbers.add("22");
numbers.add("23");
numbers.add("24");
numbers.add("25");
numbers.add("26");
numbers.add("27");
numbers.add("28");
numbers.add("29");
numbers.add("30");
numbers.add("31");
numbers.add("32");
numbers.add("33");
numbers.add("34");
numbers.add("35");
numbers.add("36");
numbers.add("37");
numbers.add("38");
numbers.add("39");
numbers.add("40");
sizeCombo = new JComboBox(numbers);
sizeCombo.setMaximumRowCount(9);
// The lookup compares strings, so the owner's default size must be stored in the same form as the
// list, e.g. "12", for a match.
sizeCombo.setSelectedIndex(numbers.indexOf(main.getDefaultFontSize()));
fontSize = main.getDefaultFontSize();
Vector styles = new Vector();
styles.add("PLAIN");
styles.add("BOLD");
styles.add("ITALIC");
styles.add("BOLD & ITALIC");
styleCombo = new JComboBox(styles);
styleCombo.setMaximumRowCount(9);
// getDefaultFontStyle is read as a style index, and a value outside 0 to 3 makes setSelectedIndex throw.
styleCombo.setSelectedIndex(main.getDefaultFontStyle());
sizeCombo.setMaximumRowCount(9);
// JOptionPane stacks these components vertically as the message, so each label sits directly above
// its combo box.
Object[] array = {fontLabel, fontCombo,sizeLabel,sizeCombo,styleLabel,styleCombo};
// The "Ok" and "Cancel" strings are compared with equals in the listener below, so renaming a
// button means changing that test too.
Object[] options = {"Ok", "Cancel"};
// instantiate a JOptionPane
optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_OPTION, null, options, options[0]);
// make the optionPane the content pane
setContentPane(optionPane);
// explicitly set the FontDialog's default close operation to do nothing
setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
// must set up the WindowAdapter for the FontDialog
addWindowListener(new WindowAdapter()
  {
  // Close operation is DO_NOTHING_ON_CLOSE, so this handler is the only path for the window's
  // close button, and it applies no changes.
  public void windowClosing(WindowEvent we)
    {
    // it must first set its visibility to false
    setVisible(false);
    // and then dispose of it
    dispose();
    }
  });

  optionPane.addPropertyChangeListener(new PropertyChangeListener()
    {
    // the task carried out in this implemented PropertyChangeListener
    // will be dictated by the value assigned to a given property in the
    // optionPane
    public void propertyChange(PropertyChangeEvent e)
      {
      try
        {
        String prop = e.getPropertyName();
        // make sure that the event originated with the FontDialog's
        // optionPane
        if ((isVisible()) && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
          {
          // then assign its particular properties
          Object value = optionPane.getValue();
          // make sure that a value of the JOptionPane has been set
          if (value == JOptionPane.UNINITIALIZED_VALUE)
            {return;}
          // reset the JOptionPane value
          optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
          // if "Ok" was chosen these following
          // methods should be invoked
          if (value.equals("Ok"))
            {
            // The selection holds keys that are looked up in network.nodesById inside the loop
            // below, and it is read before any node is changed.
            Enumeration sel = main.graphCanvas.getSelectedNodes().elements();
           if (!main.isSaved())
            {
            main.markModified();
            main.updateTitle();
            }
            // The three selections go into the private fields first, so each node in the loop and
            // the owner's defaults get the same values.
            setFontFamily((String) fontCombo.getSelectedItem());
            setFontStyle(styleCombo.getSelectedIndex());
            setFontSize((String) sizeCombo.getSelectedItem());
            // and then apply them to all selected nodes
            while (sel.hasMoreElements())
              {
              // A key without an entry in nodesById yields null and a NullPointerException, which
              // the outer catch logs while the dialog stays open.
              Node lhx = (Node) main.network.nodesById.get(sel.nextElement());
              lhx.setFontSize(getFontSize());
              lhx.setFontStyle(getFontStyle());
              lhx.setFontFamily(getFontFamily());
              // Called after all three font properties are set, so each label is recomputed once
              // with the final family, size and style.
              lhx.updateLabel(main.graphCanvas.renderContext);
              }
            // Storing the choice as the owner's defaults makes the next buildDialog preselect
            // these same values.
            main.setDefaultFontName(getFontFamily());
            main.setDefaultFontStyle(getFontStyle());
            main.setDefaultFontSize(getFontSize());
            try
              {
              // Style 3 marks both toolbar buttons selected, 2 only italic, 1 only bold, and any
              // other value neither. An application loads icons from the local "System/" folder,
              // and otherwise they come from a URL.
              if (main.getDefaultFontStyle() == 3)
                {
                if (main.isApplication)
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("italicSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "italicSelected.gif"))));
                  }
                if (main.isApplication)
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("boldSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "boldSelected.gif"))));
                  }
                }
              else if (main.getDefaultFontStyle() == 2)
                {
                if (main.isApplication)
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("italicSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "italicSelected.gif"))));
                  }
                if (main.isApplication)
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("boldNotSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "boldNotSelected.gif"))));
                  }
                }
              else if (main.getDefaultFontStyle() == 1)
                {
                if (main.isApplication)
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("italicNotSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "italicNotSelected.gif"))));
                  }
                if (main.isApplication)
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("boldSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "boldSelected.gif"))));
                  }
                }
              else
                {
                if (main.isApplication)
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("italicNotSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.italicButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "italicNotSelected.gif"))));
                  }
                if (main.isApplication)
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon("System/" + main.resourceLocator.lookupResource("boldNotSelected.gif")));
                  }
                else
                  {
                  main.viewPanel.boldButton.setIcon(new ImageIcon(new URL("http://viewer.example/Graph/System/" + main.resourceLocator.lookupResource(
                      "boldNotSelected.gif"))));
                  }
                }
              }catch (MalformedURLException u){new ErrorLogger(u,main);}
           // Converts the size back to a toolbar index by subtracting 6, e.g. "20" gives 14; a
           // value that is not a number throws, and the outer catch logs it before the dialog is
           // closed.
           main.viewPanel.fontSizeBox.setSelectedIndex((new Integer(main.defaultFontSize)).intValue()-6);
           main.viewPanel.fontFamilyBox.setSelectedIndex(fontNames.indexOf(main.getDefaultFontName()));
           // The dialog is hidden and disposed only after every change is applied, and the redraw
           // comes last so the canvas shows the new labels.
           setVisible(false);
           dispose();
           main.graphCanvas.redraw();
            }
          if (value.equals("Cancel"))
            {
            // it must first set its visibility to false
            setVisible(false);
            // and then dispose of it
            dispose();
            }
          }}
      catch (Exception f)
        {
        // A failure while logging is swallowed, so the listener never throws back into Swing's
        // event dispatch.
        try
          {new ErrorLogger(f,main);}
        catch (Exception g)
          {}
        }
      }
    });
  // Sizes the dialog to fit the option pane and its combo boxes.
  pack();
  }
  /**
   * These accessors hold the chosen values between reading the combo boxes and applying them to
   * nodes; each setter returns its argument.
   */
  private String setFontFamily(String font){fontFamily = font;return font;}
  private int setFontStyle(int style){fontStyle = style;return style;}
  private String setFontSize(String size){fontSize = size;return size;}
  private String getFontSize(){return fontSize;}
  private int getFontStyle(){return fontStyle;}
  private String getFontFamily(){return fontFamily;}
}
