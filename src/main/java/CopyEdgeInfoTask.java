import javax.swing.SwingUtilities;

/**
 * <p>Title: CopyEdgeInfoTask</p>
 * <p>Description: Edit > Copy Edge Info: puts a line per selected edge on the clipboard </p>
 */

public class CopyEdgeInfoTask extends BackgroundTask{

  private final CopyEdgeInfoListener owner;

  public CopyEdgeInfoTask(CopyEdgeInfoListener listener, Main main) {
    super(main);
    owner = listener;
  }

  /**
   * Must run off the event thread because of invokeAndWait. The frame is painted synchronously
   * before the edge info is copied here; a failure of that painting is logged in the runnable.
   * dirty is cleared only when the copy succeeds.
   */
  public Object doInBackground(){
    try{
      SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
              try {
                owner.outer.owner.frame.update(owner.outer.owner.frame.getGraphics());

              } catch (Exception exception) {
                try{
                  owner.outer.owner.restoreAfterError();
                  new ErrorLogger(exception,owner.outer.owner);
                }catch(Exception errorException){
                }
              }
          }
      });
      owner.outer.graphCanvas.copyEdgeInfo();
      owner.outer.dirty = false;
      return null;
    }
    catch(Exception ex){
      try{
        owner.outer.owner.restoreAfterError();
        new ErrorLogger(ex,owner.outer.owner);
      }catch(Exception exception2){
      //Restore failed due to exception. Leave for now.
      }
      return null;
    }
  }
}
