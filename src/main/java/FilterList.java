import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One list of a filter frame: a title above a scrolling list of names. The filter frames fill
 * an "existing" and a "visible" list, and TransferButtonPanel moves names between them.
 */
public class FilterList extends JPanel {

	public Main app;
	public JList list;
	public DefaultListModel model;

	public FilterList(String title, Main app) {
		super(new BorderLayout());
		this.app = app;
		model = new DefaultListModel();
		list = new JList(model);
		JScrollPane scroller = new JScrollPane(list);
		// An empty ActionMap drops the scroll pane's default keyboard actions.
		scroller.setActionMap(new ActionMap());
		// A small base size: the filter frames pad each list by 350 x 150 pixels, and long
		// names scroll instead of widening the frame.
		scroller.setPreferredSize(new Dimension(150, 50));
		add(new JLabel(title), BorderLayout.NORTH);
		add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Appends a name, unless the list already holds it.
	 */
	public void add(String item) {
		if (!model.contains(item)) {
			model.addElement(item);
		}
	}

	public void addItem(String item) {
		add(item);
	}

	/**
	 * All names of the list, in order.
	 */
	public Enumeration getFilter() {
		return model.elements();
	}

	public Enumeration getItems() {
		return getFilter();
	}
}
