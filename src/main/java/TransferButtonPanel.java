import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The transfer buttons between the two lists of a filter frame. Add copies names from the
 * existing list to the visible one (which takes each name once); Add Combined adds the selected
 * names as one entry "A && B", which passes only the items that have all of them; Remove takes
 * entries out of the visible list. The existing list is never changed.
 */
public class TransferButtonPanel extends JPanel {

	public Main app;
	public FilterList existingList, visibleList;
	public JButton addButton, addAllButton, addCombinedButton, removeButton, removeAllButton;

	public TransferButtonPanel(FilterList existing, FilterList visible, Main app) {
		super(new FlowLayout(FlowLayout.CENTER, 2, 5));
		this.app = app;
		existingList = existing;
		visibleList = visible;

		addButton = makeButton("Add", "Add the selected names to the visible list");
		addAllButton = makeButton("Add All", "Add every name to the visible list");
		addCombinedButton = makeButton("Add Combined", "Add the selected names as one entry, for the items that have all of them");
		removeButton = makeButton("Remove", "Remove the selected names from the visible list");
		removeAllButton = makeButton("Remove All", "Remove every name from the visible list");
	}

	private JButton makeButton(String text, String tip) {
		JButton button = new JButton(text);
		button.setToolTipText(tip);
		button.setFont(new Font("SansSerif", Font.PLAIN, 11));
		button.setFocusPainted(false);
		button.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.black),
				new EmptyBorder(2, 4, 2, 4)));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Dispatch uses the action command, which is the button text.
					String cmd = e.getActionCommand();
					if (cmd.equals("Add")) {
						List selected = existingList.list.getSelectedValuesList();
						for (int i = 0; i < selected.size(); i++) {
							visibleList.add((String) selected.get(i));
						}
					}
					else if (cmd.equals("Add All")) {
						Enumeration names = existingList.getFilter();
						while (names.hasMoreElements()) {
							visibleList.add((String) names.nextElement());
						}
					}
					else if (cmd.equals("Add Combined")) {
						List selected = existingList.list.getSelectedValuesList();
						String entry = "";
						for (int i = 0; i < selected.size(); i++) {
							entry = entry.equals("") ? (String) selected.get(i) : entry + " && " + selected.get(i);
						}
						if (!entry.equals("")) {
							visibleList.add(entry);
						}
					}
					else if (cmd.equals("Remove")) {
						List selected = visibleList.list.getSelectedValuesList();
						for (int i = 0; i < selected.size(); i++) {
							visibleList.model.removeElement(selected.get(i));
						}
					}
					else if (cmd.equals("Remove All")) {
						visibleList.model.clear();
					}
				}
				catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					}
					catch (Exception e2) {
					}
				}
			}
		});
		add(button);
		return button;
	}
}
