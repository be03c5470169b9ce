import javax.swing.SwingUtilities;

/**
 * <p>Title: ForcedSpokesTask</p>
 * <p>Description: Layout > Spokes > Forced: lays out the forced spokes </p>
 */

public class ForcedSpokesTask extends BackgroundTask{

  private final ForcedSpokesListener owner;

  public ForcedSpokesTask(ForcedSpokesListener listener, Main main) {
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
      //Lay out the forced spokes
      owner.outer.graphCanvas.spokesLayout(true);
      // Waited for, so the message is set before progress is closed.
      SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
              try {
                owner.outer.owner.network.progressDialog.logArea.setText("Progress: \n\n" +"Drawing the Network");
                owner.outer.owner.network.progressDialog.progressBar.revalidate();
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
      owner.outer.graphCanvas.setDrawing(false);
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
