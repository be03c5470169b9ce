/*
 * Builds a side panel with two groups of buttons, network filters and connection filters, placed
 * by hand at fixed pixel positions. One shared ActionListener chooses its action from the button's
 * action command. The network-filter buttons open the matching filter dialog, or clear the network
 * filters. The connection-filter buttons open the shared colourChooser in one of three modes, or
 * clear the connectivity filter. Whether each button starts enabled depends on flags in Main, and
 * the paired menu items in Main are switched on and off together with their buttons.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The panel registers itself as its own mouse listener, but every mouse handler below is empty.
 */
public class FilterPanel extends JPanel implements MouseListener,  MouseMotionListener  {

  /**
   * Main is reached from the listener through the static getMain.
   */
  private Main main;
  /**
   * These buttons are public, so code outside this panel can enable or disable them.
   */
  public JButton experimentalButton;
  public JButton sourceButton;
  public JButton goButton;
  public JButton turnOffFiltersButton;
  public JButton minimumButton;
  public JButton iterativeMinimumButton;
  public JButton depthButton;
  public JButton turnOffConnectivityButton;

  public FilterPanel(Main m) throws Exception {
    main=m;

    // The preferred size covers the fixed layout: the last button starts at y 250 and is 20 tall,
    // so it ends at y 270, inside the 290 height.
    setPreferredSize(new Dimension(175,290));
    addMouseListener(this);
    addMouseMotionListener(this);
    setBackground(Color.white);
    // With no layout manager, each child appears only through its setBounds call below; a new
    // control without bounds would stay invisible.
    setLayout(null);

    // A read-only HTML pane serves as the group heading.
    JEditorPane e = new JEditorPane("text/html","<font size=4 color=\"0A246A\"><b>Network Filters:</b></font>");
    e.setEditable(false);
    experimentalButton = new JButton("Experimental System");
    // Each network filter is enabled only for matching data: Experimental System for colorEdgesBy
    // 1, Source for 2, and GO Process when GO data is loaded. The paired menu item is
    // disabled together with its button.
    if (main.colorEdgesBy != 1) {
      experimentalButton.setEnabled(false);
      main.experimentalSystemItem.setEnabled(false);
    }
    experimentalButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    experimentalButton.setFocusPainted(false);

    sourceButton = new JButton("Source");
    if (main.colorEdgesBy != 2) {
      sourceButton.setEnabled(false);
      main.sourceFilterItem.setEnabled(false);
    }
    sourceButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    sourceButton.setFocusPainted(false);

    goButton = new JButton("GO Process");
    if (!main.colorByFunction) {
      goButton.setEnabled(false);
      main.goFilterItem.setEnabled(false);
    }
    goButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    goButton.setFocusPainted(false);

    // Both "Turn Off" buttons start disabled, each with its paired menu item (turnOffFiltersItem, turnOffConnectivityItem).
    // Their handlers disable the same pair again.
    turnOffFiltersButton = new JButton("Turn Off Filters");
    turnOffFiltersButton.setEnabled(false);
    main.turnOffFiltersItem.setEnabled(false);
    turnOffFiltersButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    turnOffFiltersButton.setFocusPainted(false);

    JEditorPane e1 = new JEditorPane("text/html","<font size=4 color=\"0A246A\"><b>Connection Filters:</b></font>");
    e1.setEditable(false);
    minimumButton = new JButton("Minimum");
    minimumButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    minimumButton.setFocusPainted(false);

    iterativeMinimumButton = new JButton("Iterative Minimum");
    iterativeMinimumButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    iterativeMinimumButton.setFocusPainted(false);

    depthButton = new JButton("Depth");
    depthButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    depthButton.setFocusPainted(false);

    turnOffConnectivityButton = new JButton("Turn Off Connectivity");
    turnOffConnectivityButton.setEnabled(false);
    main.turnOffConnectivityItem.setEnabled(false);
    turnOffConnectivityButton.setFont(new Font("SansSerif",Font.PLAIN,11));
    turnOffConnectivityButton.setFocusPainted(false);

    // One listener serves all eight buttons. It compares the action command, which Swing takes
    // from the button text by default, so changing a label means changing the matching string
    // here.
    ActionListener l = new ActionListener() {
      // Holds the enclosing panel so that the handler can reach Main through getMain.
      private final FilterPanel panel;
      {
        panel = FilterPanel.this;
      }

      public void actionPerformed(ActionEvent e) {
        try {
          String cmd = e.getActionCommand();
          if (cmd.equals("Experimental System")) {
            // Each filter dialog is centred on the main frame, and its content is rebuilt on every
            // open, so it shows the data as it is when the button is pressed.
            FilterPanel.getMain(panel).experimentalFilterDialog.setLocationRelativeTo(FilterPanel.getMain(panel).frame);
            FilterPanel.getMain(panel).experimentalFilterDialog.buildContent();
            FilterPanel.getMain(panel).experimentalFilterDialog.setVisible(true);
          }
          else if (cmd.equals("Source")) {
            FilterPanel.getMain(panel).sourceFilterDialog.setLocationRelativeTo(FilterPanel.getMain(panel).frame);
            FilterPanel.getMain(panel).sourceFilterDialog.buildContent();
            FilterPanel.getMain(panel).sourceFilterDialog.setVisible(true);
          }
          else if (cmd.equals("GO Process")) {
            FilterPanel.getMain(panel).goFilterDialog.setLocationRelativeTo(FilterPanel.getMain(panel).frame);
            FilterPanel.getMain(panel).goFilterDialog.buildContent();
            FilterPanel.getMain(panel).goFilterDialog.setVisible(true);
          }
          else if (cmd.equals("Turn Off Filters")) {
            // Clearing the filters is followed by a repaint and a legend rebuild, so both the
            // canvas and the legend show the unfiltered network.
            FilterPanel.getMain(panel).network.clearNetworkFilters();
            FilterPanel.getMain(panel).graphCanvas.repaintView();
            FilterPanel.getMain(panel).legendPanel.clear();
            FilterPanel.getMain(panel).legendPanel.refresh();
            // The button disabled here is the one held in Main's graphOptions, not this panel's
            // own field.
            FilterPanel.getMain(panel).graphOptions.turnOffFiltersButton.setEnabled(false);
            FilterPanel.getMain(panel).turnOffFiltersItem.setEnabled(false);
            FilterPanel.getMain(panel).filtersOn = false;
          }
          else if (cmd.equals("Minimum")) {
            // Minimum, Iterative Minimum and Depth open the same colourChooser dialog, differing
            // only in the mode set first: 1, 2 and 3.
            FilterPanel.getMain(panel).colourChooser.setMode(1);
            FilterPanel.getMain(panel).colourChooser.setVisible(true);
          }
          else if (cmd.equals("Iterative Minimum")) {
            FilterPanel.getMain(panel).colourChooser.setMode(2);
            FilterPanel.getMain(panel).colourChooser.setVisible(true);
          }
          else if (cmd.equals("Depth")) {
            FilterPanel.getMain(panel).colourChooser.setMode(3);
            FilterPanel.getMain(panel).colourChooser.setVisible(true);
          }
          else if (cmd.equals("Turn Off Connectivity")) {
            // The chooser's filterType is reset to 0, and the chooser is hidden and disposed,
            // before the connectivity filter is cleared and the view redrawn.
            FilterPanel.getMain(panel).colourChooser.filterType = 0;
            FilterPanel.getMain(panel).colourChooser.setVisible(false);
            FilterPanel.getMain(panel).colourChooser.dispose();
            FilterPanel.getMain(panel).network.clearConnectivityFilter();
            FilterPanel.getMain(panel).graphCanvas.repaintView();
            FilterPanel.getMain(panel).legendPanel.clear();
            FilterPanel.getMain(panel).legendPanel.refresh();
            panel.turnOffConnectivityButton.setEnabled(false);
            FilterPanel.getMain(panel).turnOffConnectivityItem.setEnabled(false);
            // Turning the filter off also disables this panel's own button and the paired menu
            // item.
            FilterPanel.getMain(panel).connectivityFilterOn = false;
          }
        }
        catch (Exception ie) {
          try {
            new ErrorLogger(ie,FilterPanel.getMain(panel));
          }
          catch (Exception ie1) {}
        }
      }
    };

    experimentalButton.addActionListener(l);
    sourceButton.addActionListener(l);
    goButton.addActionListener(l);
    turnOffFiltersButton.addActionListener(l);
    minimumButton.addActionListener(l);
    iterativeMinimumButton.addActionListener(l);
    depthButton.addActionListener(l);
    turnOffConnectivityButton.addActionListener(l);

    // Both headings are 35 px tall. The buttons sit in one column at x 10, 155 px wide, 20 px tall
    // and 25 px apart. The first group runs at y 40, 65, 90 and 115, the second heading at 140,
    // and the second group at 175 to 250.
    e.setBounds(10,5,170,35);

    experimentalButton.setBounds(10,40,155,20);
    sourceButton.setBounds(10,65,155,20);
    goButton.setBounds(10,90,155,20);
    turnOffFiltersButton.setBounds(10,115,155,20);

    e1.setBounds(10,140,170,35);

    minimumButton.setBounds(10,175,155,20);
    iterativeMinimumButton.setBounds(10,200,155,20);
    depthButton.setBounds(10,225,155,20);
    turnOffConnectivityButton.setBounds(10,250,155,20);

    // One border instance is shared by all eight buttons.
    BevelBorder b = new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);

    experimentalButton.setBorder(b);
    sourceButton.setBorder(b);
    goButton.setBorder(b);
    turnOffFiltersButton.setBorder(b);
    minimumButton.setBorder(b);
    iterativeMinimumButton.setBorder(b);
    depthButton.setBorder(b);
    turnOffConnectivityButton.setBorder(b);

    add(e);
    add(experimentalButton);
    add(sourceButton);
    add(goButton);
    add(turnOffFiltersButton);
    add(e1);
    add(minimumButton);
    add(iterativeMinimumButton);
    add(depthButton);
    add(turnOffConnectivityButton);

    // After all children are added, the panel is revalidated.
    revalidate();

  }

/******************************Mouse Events**************************************/

  public void mouseReleased(MouseEvent e) {}
  public void mouseDragged(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}

  /**
   * The anonymous listener uses this static accessor to reach the panel's Main.
   */
  public static Main getMain(FilterPanel p) {
    return p.main;
  }
}
