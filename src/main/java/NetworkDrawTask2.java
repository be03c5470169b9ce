import javax.swing.SwingUtilities;

/**
 * <p>Title: NetworkDrawTask</p>
 * <p>Description: Task to manage the drawing of a network after retreiving the data </p>
 */

public class NetworkDrawTask2 extends BackgroundTask{

  private final StatusListener owner;

  public NetworkDrawTask2(StatusListener listener, Main main) {
    super(main);
    owner = listener;
  }

  /**
   * Must run off the event dispatch thread, because invokeAndWait below throws if called from it.
   * Drawing runs on this thread; only UI changes are handed to the event thread.
   */
  public Object doInBackground(){
    try{
      SwingUtilities.invokeLater(new Runnable(){
          public void run() {
              try {
                // Menu state 2 while drawing; reset to 0 once drawing finishes.
                owner.outer.owner.setMenuStates(2);
              } catch (Exception exception) {
                try{ //Default error logging
                  owner.outer.owner.dirty = false;
                  new ErrorLogger(exception,owner.outer.owner);
                  owner.outer.owner.setMenuStates(0);
                }catch(Exception exception2){
                }
              }
            }
      });
      //Draw the graph
      owner.outer.graphCanvas.drawNetwork();
      // Waited for, and painted at once through update(getGraphics()), so the message shows before
      // progress is closed.
      SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
              try {
                owner.outer.owner.colourStore.progressDialog.messageLabel.setText("Progress: \n\n" +"Drawing the Network");
                owner.outer.owner.colourStore.progressDialog.progressPane.revalidate();
                owner.outer.owner.colourStore.progressDialog.update (owner.outer.owner.colourStore.progressDialog.getGraphics());
                owner.outer.owner.colourStore.progressDialog.progressPane.update (owner.outer.owner.colourStore.progressDialog.progressPane.getGraphics());
              } catch (Exception exception) {
                try{ //Default error logging
                  owner.outer.owner.dirty = false;
                  new ErrorLogger(exception,owner.outer.owner);
                  owner.outer.owner.setMenuStates(0);
                }catch(Exception exception2){
                }
              }
          }
      });
      // Cleared before menus are reset and progress is closed.
      owner.outer.graphCanvas.setRedrawing(false);
      SwingUtilities.invokeLater(new Runnable(){
          public void run() {
              try {
                owner.outer.owner.setMenuStates(0);
                //remove progress dialog
                owner.outer.owner.closeProgress();
              }
              catch (Exception exception) { // Restore Main window after thrown exception
                try{
                  owner.outer.owner.restoreAfterError();
                  new ErrorLogger(exception,owner.outer.owner);
                }catch(Exception exception2){
                //Restore failed due to exception. Leave for now.
                }
              }
            }
          });
        // dirty is cleared only on the success path.
        owner.outer.dirty = false;
        return null;
    }
    catch (Exception exception) { // Restore Main window after thrown exception
      // Reached when drawing throws or the wait is interrupted.
      try{
        owner.outer.owner.restoreAfterError();
        new ErrorLogger(exception,owner.outer.owner);
      }catch(Exception exception2){
      //Restore failed due to exception. Leave for now.
      }
      return null;
    }
  }

}
