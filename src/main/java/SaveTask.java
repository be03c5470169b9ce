/*
 * Reaches the application only through SaveListener.getOwner(controller).app, looked up again at
 * each use. Menu changes are posted to the event thread with invokeLater, while the save and the
 * clearing of dirty run on the worker thread.
 */
import javax.swing.SwingUtilities;

/**
 * Toolbar Save: saves the network (fileLoader.save(false), as File > Save does through
 * SaveItemTask) off the event thread, with the menus at state 2 during the save and 0 afterwards.
 */
public class SaveTask extends BackgroundTask {
  private final SaveListener controller;

  public SaveTask(SaveListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {
      // Posted without waiting, so the save may start before state 2 is applied. The two posted
      // Runnables still run in the order they were posted.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            SaveListener.getOwner(controller).app.setMenuStates(2);
          } catch (Exception ex) {
            try {
              SaveListener.getOwner(controller).app.dirty = false;
              new ErrorLogger(ex, SaveListener.getOwner(controller).app);
              SaveListener.getOwner(controller).app.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // If the save throws, the second posting and the success-path clear are skipped, and the
      // outer catch clears dirty and resets the menus to 0 itself.
      SaveListener.getOwner(controller).app.fileLoader.save(false);

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            SaveListener.getOwner(controller).app.setMenuStates(0);
          } catch (Exception ex) {
            try {
              SaveListener.getOwner(controller).app.dirty = false;
              new ErrorLogger(ex, SaveListener.getOwner(controller).app);
              SaveListener.getOwner(controller).app.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      SaveListener.getOwner(controller).app.dirty = false;
      return null;

    } catch (Exception ex) {
      try {
        SaveListener.getOwner(controller).app.dirty = false;
        new ErrorLogger(ex, SaveListener.getOwner(controller).app);
        SaveListener.getOwner(controller).app.setMenuStates(0);
      } catch (Exception ex1) {}
    }
    return null;
  }
}
