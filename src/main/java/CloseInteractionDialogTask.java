/*
 * Hides and disposes the interaction dialog reached from a NetworkDrawTask, going from the task to
 * its controller, then to that controller's outer object, then to the dialog. run only posts this
 * work with invokeLater, so it returns at once and the dialog is touched only on the event thread.
 */
import javax.swing.SwingUtilities;

/**
 * Closes the interaction dialog reached through the draw task's controller chain. It can run on any
 * thread because the close is posted to the event thread.
 */
public class CloseInteractionDialogTask implements Runnable {
  /**
   * The draw task whose controller chain leads to the dialog; getHolder exposes it to the posted
   * runnable.
   */
  private final NetworkDrawTask holder;

  public CloseInteractionDialogTask(NetworkDrawTask drawTask) {
    holder = drawTask;
  }

  public void run() {
    try {
        SwingUtilities.invokeLater(new Runnable() {
          // Keeps the enclosing task so the posted code can reach the holder through getHolder.
          private final CloseInteractionDialogTask task;
          {
            task = CloseInteractionDialogTask.this;
          }

          public void run() {
            try {
              AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(CloseInteractionDialogTask.getHolder(task)))).setVisible(false);
              AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(CloseInteractionDialogTask.getHolder(task)))).dispose();
            } catch (Exception ex) {
              // If hiding or disposing fails, the main window's busy flag is cleared, the error
              // logged and the menus reset to state 0.
              try {
                AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(CloseInteractionDialogTask.getHolder(task)))).mainWindow.dirty = false;
                new ErrorLogger(ex, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(CloseInteractionDialogTask.getHolder(task)))).mainWindow);
                AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(CloseInteractionDialogTask.getHolder(task)))).mainWindow.setMenuStates(0);
              } catch (Exception ex1) {}
            }
          }
        });

    } catch (Exception ex) {
      // Reached only when posting itself throws; the dialog code has then not run.
      try {
        AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(holder))).mainWindow.dirty = false;
        new ErrorLogger(ex, AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(holder))).mainWindow);
        AddAllButtonTask.getDialog(MenuActionListener.getOuter(NetworkDrawTask.getController(holder))).mainWindow.setMenuStates(0);
      } catch (Exception ex1) {}
    }

  }

  public static NetworkDrawTask getHolder(CloseInteractionDialogTask task) {
    return task.holder;
  }
}
