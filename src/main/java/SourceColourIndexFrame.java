/*
 * A window that lists each distinct data source from the network's source colour table, each row
 * with a Change Colour button and a swatch of its current colour. The constructor only sets the
 * window icon, loaded locally or over http in the same way as AboutWindow. buildLayout does the
 * rest and may be called again, replacing the content pane's contents with a freshly built scroll
 * pane. Rows are placed by hand with bounds taken from font metrics, so the panel's preferred size
 * is set explicitly to give the scroll pane an extent.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SourceColourIndexFrame extends JFrame {
	public Main mainApp;
	public JFrame indexFrame;

	public SourceColourIndexFrame(Frame parentWindow,Main main) throws Exception {
		mainApp = main;

		indexFrame = new JFrame("Sources Colour Index");

		try {
			Image iconImage = null;
			iconImage = (mainApp.isApplication)?(Toolkit.getDefaultToolkit().getImage("System/"+mainApp.resourceLocator.lookupResource("smallOsprey3.jpg"))):(Toolkit.getDefaultToolkit().getImage(new URL(new StringBuffer().append("http://viz-data.example:80/grid/Graph/System/").append(mainApp.resourceLocator.lookupResource("smallOsprey3.jpg")).toString())));

			// Only building the URL can throw here; in that case the error is logged and the frame
			// keeps its default icon.
			setIconImage(iconImage);
		}
		catch (Exception e) {
			new ErrorLogger(e,mainApp);
		}
	}

	public void buildLayout() throws Exception {
		setTitle("Sources Colour Index");
		
		Container contentPane = getContentPane();
		JPanel scrollLabels = new JPanel();
		// Entries of the network's source colour name list; one entry may join several source
		// names.
		Vector sourceItems = mainApp.network.sourceColours.nameList;
		Vector uniqueSources = new Vector();
		Vector rows = new Vector();
		
		// an entry may name several sources joined by "&&"; collect each distinct one
		for(int i=0;i<sourceItems.size();i++) {
			String currentItem = (String) sourceItems.get(i);
			// StringTokenizer treats "&&" as a set of delimiter characters. A single & also
			// splits, and empty tokens are skipped, so "A && B&C" yields A, B and C after
			// trimming.
			StringTokenizer relativeItems = new StringTokenizer(currentItem,"&&");
			
			while(relativeItems.hasMoreElements()) {
				String sourceString = relativeItems.nextToken().trim();
				// Linear contains check; duplicates are dropped and first-seen order is kept.
				if(!uniqueSources.contains(sourceString)) {
					uniqueSources.add(sourceString);
				}
			}
		}
		
		// Null layout: every child is placed by setBounds below.
		scrollLabels.setLayout(null);
		scrollLabels.setBackground(Color.white);
		for(int i=0;i<uniqueSources.size();i++) {
			rows.add(new SourceRow(this,(String) uniqueSources.get(i)));
		}
		for(int i=0;i<rows.size();i++) {
			SourceRow row = (SourceRow) rows.get(i);
			
			scrollLabels.add(row.nameLabel);
			scrollLabels.add(row.swatch);
			scrollLabels.add(row.changeButton);
		}
		for(int i=0;i<rows.size();i++) {
			SourceRow row = (SourceRow) rows.get(i);
			Font font = row.changeButton.getFont();
			// The size of the button caption in the button's font sets each column's x position
			// and each row's height.
			Rectangle2D bounds = row.changeButton.getFontMetrics(font).getStringBounds("Change Colour",row.changeButton.getGraphics());

			row.swatch.setSwatchSize((int) bounds.getHeight()+4);
			// Row tops are i*25+h+i*5, that is h+30*i, so rows are 30 pixels apart. With a caption
			// of 80x14 the button sits at (5,14+30i) with size 90x19, the swatch at x=105 fills an
			// 18x18 square, and the label starts at x=30+85+19=134.
			row.changeButton.setBounds(5,i*25+(int) bounds.getHeight()+i*5,(int) bounds.getWidth()+10,(int) bounds.getHeight()+5);
			row.swatch.setBounds(20+((int) bounds.getWidth()+5),i*25+(int) bounds.getHeight()+i*5,(int) bounds.getWidth()+5,(int) bounds.getHeight()+5);
			Font labelFont = row.nameLabel.getFont();
			Rectangle2D labelBounds = row.nameLabel.getFontMetrics(labelFont).getStringBounds(row.sourceName,row.nameLabel.getGraphics());
			
			row.nameLabel.setBounds(30+((int) bounds.getWidth()+5)+((int) bounds.getHeight()+5),i*25+(int) bounds.getHeight()+i*5,(int) labelBounds.getWidth()+5,(int) labelBounds.getHeight()+5);
		}
		
		// The preferred width is the widest label plus 400, and the height is rows times twice the
		// tallest label plus 200. For example 3 rows with a widest label of 120x13 give 520x278.
		if(rows.size()>0) {
			double maxLabelWidth = 0;
			double maxLabelHeight = 0;
			
			for(int i=0;i<rows.size();i++) {
				SourceRow row = (SourceRow) rows.get(i);
				Font labelFont = row.nameLabel.getFont();
				Rectangle2D labelBounds = row.nameLabel.getFontMetrics(labelFont).getStringBounds(row.sourceName,row.nameLabel.getGraphics());

				if(labelBounds.getWidth()>maxLabelWidth) {
					maxLabelWidth = labelBounds.getWidth();
				}
				if(labelBounds.getHeight()>maxLabelHeight) {
					maxLabelHeight = labelBounds.getHeight();
				}
			}
			int sz = rows.size();
			scrollLabels.setPreferredSize(new Dimension(((int) maxLabelWidth+300)+100,(int) ((double) sz * ((double) 2 * maxLabelHeight))+200));
			scrollLabels.setAutoscrolls(true);
		}
		else {
			// With no sources the panel asks for 1x1, so the scroll pane has nothing to scroll.
			scrollLabels.setPreferredSize(new Dimension(1,1));
			scrollLabels.setAutoscrolls(true);
		}
		JScrollPane pane = new JScrollPane(scrollLabels);
		
		// As in AboutWindow, an empty ActionMap leaves the scroll pane's key bindings without
		// actions.
		pane.setActionMap(new ActionMap());
		pane.setVisible(true);
		
		// Clearing first makes each rebuild replace the previous scroll pane instead of adding
		// another.
		contentPane.removeAll();
		contentPane.add(pane);
		// Closing is left to CloseListener, which hides and disposes this frame.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CloseListener(this));
	}
}
