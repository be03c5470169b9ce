import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//Confirm Save prior to doing the following
public class ConfirmSaveTask extends BackgroundTask {
	private final NewListener holder;

	public ConfirmSaveTask(NewListener win, Main main) {
		super(main);
		holder = win;
	}

	public Object doInBackground() {
		try {
			// Reset to -1 first, so a skipped dialog leaves -1 rather than an earlier answer.
			holder.getOwner().setIndex(-1);
			// Asks only when the file is modified or has an empty command line, and only if
			// nodeMap holds at least one node.
			if (holder.getOwner().selectedIndex.modified
					|| holder.getOwner().selectedIndex.commandLine.length() <= 0) {
				if (holder.getOwner().selectedIndex.colourStore.nodeMap.size() > 0) {
					// Custom button text
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								Object[] options = { "Yes, Save File", "No, Discard Changes" };
								// With these two options the result is 0 for save, 1 for discard,
								// or -1 if the dialog is closed. Discard is preselected.
								int n = JOptionPane
										.showOptionDialog(
												holder.getOwner().selectedIndex.frame,
												"This file has been modified!\nDo you want to save this file?",
												"Modified File Exists", JOptionPane.YES_NO_CANCEL_OPTION,
												JOptionPane.WARNING_MESSAGE, null, options,
												options[1]);

								holder.getOwner().setIndex(n);
							} catch (Exception e) {
								try {
									holder.getOwner().selectedIndex.restoreAfterError();
									new ErrorLogger(e, holder.getOwner().selectedIndex);
								} catch (Exception e1) {
									/* do nothing */}
							}
						}
					});
				}
			}

			// Only answer 0 deactivates modeSwitcher. The reset below runs for every answer,
			// including 1 and -1.
			if (holder.getOwner().getIndex() == 0) {
				holder.getOwner().selectedIndex.modeSwitcher.setActive(false);
			}

			// Waits for the event thread, so dirty is cleared only after the view has been reset.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						holder.getOwner().selectedIndex.viewPanel.zoomBox.setSelectedItem(new String(
								"100%"));
						holder.getOwner().selectedIndex.clearSelection();
						holder.getOwner().selectedIndex.commandLine = "";
						holder.getOwner().selectedIndex.updateTitle();
						holder.getOwner().selectedIndex.graphCanvas.fitToWindow = true;
						holder.getOwner().selectedIndex.graphCanvas.setFlag(false);
						holder.getOwner().selectedIndex.legendPanel.reset();
						holder.getOwner().selectedIndex.legendPanel.draw();
						holder.getOwner().selectedIndex.frame.update(holder.getOwner().selectedIndex.frame
								.getGraphics());
						holder.getOwner().selectedIndex.closeProgress();
					} catch (Exception e) {
						try {
							holder.getOwner().selectedIndex.restoreAfterError();
							new ErrorLogger(e, holder.getOwner().selectedIndex);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			holder.getOwner().selectedIndex.dirty = false;
		} catch (Exception e) {
			try {
				holder.getOwner().selectedIndex.restoreAfterError();
				new ErrorLogger(e, holder.getOwner().selectedIndex);
			} catch (Exception e1) {
				/* do nothing */}
		}
		return null;
	}
}
