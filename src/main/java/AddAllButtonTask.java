/*
 * Creates the dialog's "Add All Interactions" button on the Swing thread, stores it in the
 * InteractionDialog and attaches a MenuActionListener built from this task; the static getters
 * expose the dialog and gene id held here.
 */
import javax.swing.JButton;

public class AddAllButtonTask
    implements Runnable {
  private final int geneId;
  private final InteractionDialog dialog;

  public AddAllButtonTask(InteractionDialog dialog, int geneId) {
    this.dialog = dialog;
    this.geneId = geneId;
  }

  public void run() {
    try{
      // The setter must run first, because the lines below read the button back from the dialog.
      InteractionDialog.setAddAllButton(dialog, new JButton("Add All Interactions"));
      InteractionDialog.getAddAllButton(dialog).setToolTipText("Add All Interactions");
      InteractionDialog.getAddAllButton(dialog).addActionListener(new MenuActionListener(this));
    }catch(Exception exception){
      try{//Reset state and log the error
        // Any failure in this recovery is swallowed, so run never throws to invokeAndWait's
        // caller.
        dialog.mainWindow.dirty=false;
        new ErrorLogger(exception,dialog.mainWindow);
        dialog.mainWindow.setMenuStates(0);
      }catch(Exception errorException){
      }
    }
  }

  public static InteractionDialog getDialog(AddAllButtonTask task) {
    return task.dialog;
  }

  public static int getGeneId(AddAllButtonTask task) {
    return task.geneId;
  }
}
