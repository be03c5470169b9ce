/*
 * Clears the current network back to an empty state. Before that, it asks whether to save when
 * there are unsaved changes or no file path, and the network has nodes. The answer travels through
 * ToolBarBuilder's index for the owner: the index is reset to -1, the dialog stores the chosen
 * button there, and only 0 triggers a save. The reset of zoom, state, title, canvas and legend
 * then runs on the event thread whatever the answer.
 */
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
			// Resetting to -1 first means that when no dialog is shown, the check below finds no
			// save request.
			ToolBarBuilder.setIndex(NewListener.getOwner(holder), -1);
			if (NewListener.getOwner(holder).app.modified
					|| NewListener.getOwner(holder).app.filePath.length() <= 0) {
				if (NewListener.getOwner(holder).app.network.nodesById.size() > 0) {
					// Custom button text
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								Object[] options = { "Yes, Save File", "No, Discard Changes" };
								// The dialog has two custom buttons, so n is 0 for save, 1 for
								// discard, or -1 (CLOSED_OPTION) if the window is closed. The
								// focused default is discard.
								int n = JOptionPane
										.showOptionDialog(
												NewListener.getOwner(holder).app.frame,
												"This file has been modified!\nDo you want to save this file?",
												"Modified File Exists", JOptionPane.YES_NO_CANCEL_OPTION,
												JOptionPane.WARNING_MESSAGE, null, options,
												options[1]);

								ToolBarBuilder.setIndex(NewListener.getOwner(holder), n);
							} catch (Exception e) {
								try {
									NewListener.getOwner(holder).app.restoreAfterError();
									new ErrorLogger(e, NewListener.getOwner(holder).app);
								} catch (Exception e1) {
									/* do nothing */}
							}
						}
					});
				}
			}

			// Only answer 0 saves the network. The reset below runs for every answer,
			// including 1 and -1.
			if (ToolBarBuilder.getIndex(NewListener.getOwner(holder)) == 0) {
				NewListener.getOwner(holder).app.fileLoader.save(false);
			}

			// invokeAndWait blocks this worker until the Swing resets finish, so the dirty flag
			// below is cleared only after them.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						NewListener.getOwner(holder).app.viewPanel.zoomBox.setSelectedItem(new String(
								"100%"));
						NewListener.getOwner(holder).app.resetState();
						NewListener.getOwner(holder).app.filePath = "";
						NewListener.getOwner(holder).app.updateTitle();
						NewListener.getOwner(holder).app.graphCanvas.resetView = true;
						NewListener.getOwner(holder).app.graphCanvas.setDrawing(false);
						NewListener.getOwner(holder).app.legendPanel.reset();
						NewListener.getOwner(holder).app.legendPanel.draw();
						NewListener.getOwner(holder).app.frame.update(NewListener.getOwner(holder).app.frame
								.getGraphics());
						NewListener.getOwner(holder).app.closeProgress();
					} catch (Exception e) {
						try {
							NewListener.getOwner(holder).app.restoreAfterError();
							new ErrorLogger(e, NewListener.getOwner(holder).app);
						} catch (Exception e1) {
							/* do nothing */}
					}
				}
			});

			NewListener.getOwner(holder).app.dirty = false;
		} catch (Exception e) {
			try {
				NewListener.getOwner(holder).app.restoreAfterError();
				new ErrorLogger(e, NewListener.getOwner(holder).app);
			} catch (Exception e1) {
				/* do nothing */}
		}
		return null;
	}
}
