/*
 * Resets the main window to an empty state, first offering to save unsaved work. The prompt runs
 * on the event thread with invokeAndWait, so the stored dialog choice is ready when this thread
 * checks it. Only a choice of 0 saves, and the save runs on this thread. The reset of zoom, file
 * path, title, canvas and legend then runs on the event thread whatever the user picked. Errors
 * restore the UI with restoreAfterError and go to ErrorLogger.
 */
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SaveFileTask extends BackgroundTask {
   private final ToolbarListener outer;

    public SaveFileTask(ToolbarListener outer,Main main) {
        super(main);
        this.outer = outer;
    }

    public Object doInBackground() {
        try {
            // Reset to -1 first so that a choice left over from an earlier prompt cannot trigger a
            // save when no prompt is shown this time.
            Main.setDialogChoice(ToolbarListener.getMain(outer), -1);
            // Prompts only when there is at least one node and the work is modified or has never
            // been given a file path.
            if ((ToolbarListener.getMain(outer).owner.modified ||
                            ToolbarListener.getMain(outer).owner.filePath.length() <= 0) &&
                    ToolbarListener.getMain(outer).owner.network.nodesById.size() > 0) {
                // Ask on the event thread whether to save the modified file
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            Object[] nonleggo2 = {"Yes, Save File",
                                    "No, Discard Changes"};
                            // Returns the index of the chosen option: 0 to save, 1 to discard
                            // (also the default button), or -1 when the dialog is closed. The two
                            // custom options replace the three standard buttons.
                            int nonleggo = JOptionPane.
                                    showOptionDialog(ToolbarListener.getMain(outer).owner.frame,
                                            "This file has been modified!\n" +
                                            "Do you want to save this file?",
                                            "Modified File Exists",
                                            JOptionPane.YES_NO_CANCEL_OPTION,
                                            JOptionPane.WARNING_MESSAGE, null,
                                            nonleggo2, nonleggo2[1]);
                            Main.setDialogChoice(ToolbarListener.getMain(outer), nonleggo);
                        }catch (Exception e){
                            try {
                                ToolbarListener.getMain(outer).owner.restoreAfterError();
                                new ErrorLogger(e, ToolbarListener.getMain(outer).owner);
                            }catch (Exception f) {}
                        }
                    }
                });
            }

            // A closed dialog (-1) or a discard (1) skips saving, yet the reset below still runs,
            // so the window is cleared without saving.
            if (Main.getDialogChoice(ToolbarListener.getMain(outer)) == 0) {
                ToolbarListener.getMain(outer).owner.fileLoader.save(false);
            }

            SwingUtilities.invokeAndWait(new Runnable(){
                public void run() {
                    try {
                        ToolbarListener.getMain(outer).setMenuStates(2);
                        ToolbarListener.getMain(outer).owner.viewPanel.zoomBox.setSelectedItem(new String("100%"));
                        ToolbarListener.getMain(outer).owner.resetState();
                        ToolbarListener.getMain(outer).filePath = "";
                        ToolbarListener.getMain(outer).updateTitle();
                        ToolbarListener.getMain(outer).graphCanvas.resetView = true;
                        ToolbarListener.getMain(outer).graphCanvas.setDrawingEnabled(false);
                        ToolbarListener.getMain(outer).legendPanel.clear();
                        ToolbarListener.getMain(outer).legendPanel.update();
                        ToolbarListener.getMain(outer).setMenuStates(0);
                        // Paints the frame at once instead of waiting for a queued repaint, before
                        // the progress dialog is closed.
                        ToolbarListener.getMain(outer).owner.frame.update(ToolbarListener.getMain(outer).owner.frame.getGraphics());
                        ToolbarListener.getMain(outer).owner.closeProgress();
                    }catch (Exception e) {
                        try {
                            ToolbarListener.getMain(outer).owner.restoreAfterError();
                            new ErrorLogger(e, ToolbarListener.getMain(outer).owner);
                        }catch (Exception f) {}
                    }
                }
            });

            ToolbarListener.getMain(outer).dirty = false;
            return null;
        }catch (Exception e) {
            try {
                ToolbarListener.getMain(outer).owner.restoreAfterError();
                new ErrorLogger(e, ToolbarListener.getMain(outer).owner);
            }catch (Exception f) {}
            return null;
        }
    }

    public static ToolbarListener getOuter(SaveFileTask task) {
        return task.outer;
    }
}
