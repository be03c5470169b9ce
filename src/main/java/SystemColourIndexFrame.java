import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * The experimental systems colour index (View > Colour Indexes > Experimental Systems): one row
 * per system in the network with a "Change Colour" button, a swatch and the name. Colours are
 * read from and written to the network's SystemColours (network.systemColours), which redraws the
 * graph. The sibling windows are SourceColourIndexFrame (sources) and ProcessColourIndexFrame (GO processes).
 */
public class SystemColourIndexFrame extends JFrame {
	public Main mainApp;

	/**
	 * Sets up the icon and the close handling; buildView fills the window.
	 */
	public SystemColourIndexFrame(Frame parentWindow, Main main) throws Exception {
		mainApp = main;
		try {
			Image iconImage = (mainApp.isApplication)?(Toolkit.getDefaultToolkit().getImage("System/"+mainApp.resourceLocator.lookupResource("smallOsprey3.jpg"))):(Toolkit.getDefaultToolkit().getImage(new URL("http://viz-data.example:80/grid/Graph/System/"+mainApp.resourceLocator.lookupResource("smallOsprey3.jpg"))));
			setIconImage(iconImage);
		}
		catch (Exception e) {
			new ErrorLogger(e,mainApp);
		}
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}

	public void buildView() throws Exception {
		setTitle("Experimental Systems Colour Index");

		// the systems shown (those the system filter lets through), as the sibling windows list
		// the visible sources and processes; an entry may join several with "&&"
		mainApp.network.systemColours.pruneNames();
		Vector systemItems = mainApp.network.systemColours.selectedCompoundNames;
		Vector uniqueSystems = new Vector();
		for(int i=0;i<systemItems.size();i++) {
			StringTokenizer relativeItems = new StringTokenizer((String) systemItems.get(i),"&&");
			while(relativeItems.hasMoreElements()) {
				String systemName = relativeItems.nextToken().trim();
				if(!uniqueSystems.contains(systemName)) {
					uniqueSystems.add(systemName);
				}
			}
		}

		JPanel rows = new JPanel(new GridLayout(0, 1));
		rows.setBackground(Color.white);
		for(int i=0;i<uniqueSystems.size();i++) {
			rows.add(buildRow((String) uniqueSystems.get(i)));
		}
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		top.setBackground(Color.white);
		top.add(rows);
		JScrollPane pane = new JScrollPane(top);
		pane.setActionMap(new ActionMap());

		// a repeated call replaces the earlier rows
		getContentPane().removeAll();
		getContentPane().add(pane);
		validate();
	}

	/**
	 * One row: "Change Colour" button, swatch and name, as in SourceRow.
	 */
	private JPanel buildRow(final String systemName) throws Exception {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));
		row.setBackground(Color.white);
		final ColourSwatch swatch = new ColourSwatch(null, mainApp.network.systemColours.getColor(systemName));
		swatch.setSwatchSize(14);
		swatch.setBorderPainted(false);
		swatch.setFocusPainted(false);
		JButton changeButton = new JButton("Change Colour");
		changeButton.setFont(new Font("SansSerif",Font.PLAIN,11));
		changeButton.setBorder(new BevelBorder(BevelBorder.RAISED,Color.white,Color.black));
		changeButton.setFocusPainted(false);
		changeButton.setToolTipText("Change Experimental System Colour");
		changeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Color pickedColour = JColorChooser.showDialog(mainApp.frame,"Choose New Colour",swatch.colour);
					// null means the chooser was cancelled
					if(pickedColour!=null) {
						// setColor also redraws the graph
						mainApp.network.systemColours.setColor(pickedColour, systemName);
						swatch.colour = pickedColour;
						swatch.repaint();
					}
				}
				catch (Exception ex) {
					try {
						new ErrorLogger(ex,mainApp);
					}
					catch(Exception exc) {}
				}
			}
		});
		JLabel nameLabel = new JLabel(systemName);
		nameLabel.setFont(new Font("SansSerif",Font.PLAIN,11));
		row.add(changeButton);
		row.add(swatch);
		row.add(nameLabel);
		return row;
	}
}
