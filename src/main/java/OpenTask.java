/*
 * Runs fileLoader.open off the event thread for the toolbar Open, with menu state changes posted
 * to the event thread around it: state 2 before and state 0 after. Each step reaches Main through
 * the listener's owner. Any failure clears the dirty flag, logs the error and resets the menus to
 * 0.
 */
import javax.swing.SwingUtilities;

public class OpenTask extends BackgroundTask {
  private final OpenListener controller;

  public OpenTask(OpenListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {

      // This is posted without waiting, so open may start before the menu state changes.
      SwingUtilities.invokeLater(new Runnable() {
        private final OpenTask task;
        {
          // The instance initializer captures the enclosing task so run can reach the controller
          // through the static getController accessor.
          task = OpenTask.this;
        }

        public void run() {
          try {
            OpenListener.getOwner(OpenTask.getController(task)).app.setMenuStates(2);
          } catch (Exception ex) {
            try {
              OpenListener.getOwner(OpenTask.getController(task)).app.dirty = false;
              new ErrorLogger(ex, OpenListener.getOwner(OpenTask.getController(task)).app);
              OpenListener.getOwner(OpenTask.getController(task)).app.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      OpenListener.getOwner(controller).app.fileLoader.open();

      // Posted after open returns, so state 0 is queued behind the earlier state-2 update and the
      // event thread applies them in that order.
      SwingUtilities.invokeLater(new Runnable() {
        private final OpenTask task;
        {
          task = OpenTask.this;
        }

        public void run() {
          try {
            OpenListener.getOwner(OpenTask.getController(task)).app.setMenuStates(0);
          } catch (Exception ex) {
            try {
              OpenListener.getOwner(OpenTask.getController(task)).app.dirty = false;
              new ErrorLogger(ex, OpenListener.getOwner(OpenTask.getController(task)).app);
              OpenListener.getOwner(OpenTask.getController(task)).app.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // dirty is cleared right after posting, so this may happen before the menus are reset.
      OpenListener.getOwner(controller).app.dirty = false;

      return null;

    } catch (Exception ex) {
      try {
        OpenListener.getOwner(controller).app.dirty = false;
        new ErrorLogger(ex, OpenListener.getOwner(controller).app);
        OpenListener.getOwner(controller).app.setMenuStates(0);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static OpenListener getController(OpenTask task) {
    return task.controller;
  }

}
