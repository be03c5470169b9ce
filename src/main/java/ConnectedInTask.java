/*
 * Runs the graph canvas's dualRingLayout(true) on a background thread and surrounds it with
 * Swing-thread updates. It queues menu state 2, performs the layout, waits while the progress text
 * is set to the drawing message, turns drawing off, queues menu state 0 with closeProgress, then
 * clears the owner's dirty flag. Each step reaches the owner and canvas through
 * ReplaceListener.getParent(listener). Failures are sent to ErrorLogger after the owner is
 * restored, and any error raised while handling them is swallowed.
 */
import javax.swing.SwingUtilities;

public class ConnectedInTask extends BackgroundTask
{

   public ConnectedInTask(ReplaceListener owner, Main main)
   {
      super(main);
      this.listener = owner;
   }

   public Object doInBackground()
   {
      try
      {
         // Queued without waiting, so setMenuStates(2) may run after the layout has started.
         SwingUtilities.invokeLater(new Runnable()
         {
            private final ConnectedInTask task = ConnectedInTask.this;
            
            public void run()
            {
               try
               {
                  ReplaceListener.getParent(task.listener).owner.setMenuStates(2);
               }
               catch(Exception ex)
               {
                  try
                  {
                     ReplaceListener.getParent(task.listener).owner.restoreAfterError();
         		   new ErrorLogger(ex, ReplaceListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
               }
              }
         } );
         ReplaceListener.getParent(listener).graphCanvas.dualRingLayout(true);
          // invokeAndWait blocks this worker until the progress text is set, so setDrawing(false)
          // below always follows it; an InterruptedException or InvocationTargetException from
          // this call lands in the outer catch.
          SwingUtilities.invokeAndWait(new Runnable()
         {
            private final ConnectedInTask task = ConnectedInTask.this;
            
            public void run()
            {
               try
               {
                  ReplaceListener.getParent(task.listener).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
               }
               catch(Exception ex)
               {
                  // This handler clears dirty and resets menu state 0 directly, rather than
                  // calling restoreAfterError like the other handlers.
                  try
                  {
                     ReplaceListener.getParent(task.listener).owner.dirty = false;
         			new ErrorLogger(ex, ReplaceListener.getParent(task.listener).owner);
                     ReplaceListener.getParent(task.listener).owner.setMenuStates(0);
                  }
                  catch(Exception e)
                  {
                  }
              }
          }
         } );
     	 ReplaceListener.getParent(listener).graphCanvas.setDrawing(false);
         SwingUtilities.invokeLater(new Runnable()
         {
            private final ConnectedInTask task = ConnectedInTask.this;
            
            public void run()
            {
               try
               {
                  ReplaceListener.getParent(task.listener).owner.setMenuStates(0);
                  ReplaceListener.getParent(task.listener).owner.closeProgress();
               }
               catch(Exception ex)
               {
                  try
                  {
                     ReplaceListener.getParent(task.listener).owner.restoreAfterError();
        			new ErrorLogger(ex, ReplaceListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
              }
          }
         } );
         // Runs on the worker thread, possibly before the queued closeProgress runnable has
         // executed.
         ReplaceListener.getParent(listener).owner.dirty = false;
      }
      catch(Exception ex)
      {
         try
         {
            ReplaceListener.getParent(listener).owner.restoreAfterError();
        new ErrorLogger(ex, ReplaceListener.getParent(listener).owner);
         }
         catch(Exception e)
         {
         }
      }
      return null;
   }
   
   /**
    * Set once in the constructor; every step resolves the owner and canvas from it afresh.
    */
   private final ReplaceListener listener;
}
