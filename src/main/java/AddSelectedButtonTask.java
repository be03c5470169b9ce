/*
 * Creates the dialog's "Add Selected Interactions" button on the Swing thread, stores it in the
 * InteractionDialog and attaches an AddSelectedInteractionsListener built from this task; the
 * static getters expose the dialog and gene id held here.
 */
import javax.swing.JButton;

public class AddSelectedButtonTask
    implements Runnable {
  private final int geneId;
  private final InteractionDialog dialog;

  public AddSelectedButtonTask(InteractionDialog dialog, int geneId) {
    this.dialog = dialog;
    this.geneId = geneId;
  }

  public void run() {
    try{
      // The setter must run first, because the lines below read the button back from the dialog.
      InteractionDialog.setAddSelectedButton(dialog, new JButton("Add Selected Interactions"));
      InteractionDialog.getAddSelectedButton(dialog).setToolTipText("Add Selected Interactions");
      InteractionDialog.getAddSelectedButton(dialog).addActionListener(new AddSelectedInteractionsListener(this));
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

  public static InteractionDialog getDialog(AddSelectedButtonTask task) {
    return task.dialog;
  }

  public static int getGeneId(AddSelectedButtonTask task) {
    return task.geneId;
  }
}
