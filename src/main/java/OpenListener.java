/*
 * Handles a click on the Open button. It builds an OpenTask from this listener and owner.app, sets
 * app.dirty, and starts the task. Exceptions are logged, and logger failures are dropped. The
 * static getOwner returns the builder to anyone holding only the listener.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//listener when the open button is clicked
public class OpenListener implements ActionListener
{
  private final ToolBarBuilder owner;
  public OpenListener(ToolBarBuilder owner)
  {
      this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      BackgroundTask background = new OpenTask(this, owner.app);
      owner.app.dirty = true;
      background.start();
    }
    catch (Exception ex)
    {	    
        try{new ErrorLogger (ex, owner.app);} catch(Exception ex2){}
    }
  }

  public static ToolBarBuilder getOwner(OpenListener listener)
  {
      return listener.owner;
  }
}
