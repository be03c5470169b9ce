/*
 * Moves the canvas into its concentric circles layout while keeping the menus and progress dialog
 * in step. The Swing thread is asked to hide the context menu and set menu state 2, then the
 * layout runs on this worker thread. The progress text is set while the worker waits, drawing is
 * switched off, and menu state 0 and closeProgress are then queued. Every step reaches the canvas,
 * context menu and owner through ZoomListener.getParent(listener).
 */
import javax.swing.SwingUtilities;

/**
 * Popup "Concentric Circles Layout": lays out the concentric circles in the background, updating
 * the progress text and the menu states on the Swing thread.
 */

public class PopupConcentricCirclesTask extends BackgroundTask
{

   public PopupConcentricCirclesTask(ZoomListener owner, Main main)
   {
      super(main);
      this.listener = owner;
   }

   public Object doInBackground()
   {
      try
      {
         // Queued without waiting, so the context menu may still be showing and the menu states
         // unchanged when the layout starts below.
         SwingUtilities.invokeLater(new Runnable()
         {
            private final PopupConcentricCirclesTask task = PopupConcentricCirclesTask.this;
            
            public void run()
            {
               try
               {
                  // The context menu is a Swing component, so it is hidden here on the Swing
                  // thread rather than from the worker.
                  ZoomListener.getParent(task.listener).contextMenu.setVisible(false);
                  ZoomListener.getParent(task.listener).owner.setMenuStates(2);
               }
               catch(Exception ex)
               {
                  try
                  {
                     ZoomListener.getParent(task.listener).owner.restoreAfterError();
         			new ErrorLogger(ex, ZoomListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
               }
            }
          } );
         ZoomListener.getParent(listener).graphCanvas.concentricCirclesLayout();
         /* Target the Swing Thread to set the progress text. */
         SwingUtilities.invokeAndWait(new Runnable()
         {
            private final PopupConcentricCirclesTask task = PopupConcentricCirclesTask.this;
            
            public void run()
            {
               try
               {
                  ZoomListener.getParent(task.listener).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
               }
               catch(Exception ex)
               {
                  try
                  {
                     // A failure setting the progress text clears dirty, logs, and puts the menus
                     // back to state 0, rather than calling restoreAfterError as the other
                     // handlers do.
                     ZoomListener.getParent(task.listener).owner.dirty = false;
         			new ErrorLogger(ex, ZoomListener.getParent(task.listener).owner);
                     ZoomListener.getParent(task.listener).owner.setMenuStates(0);
                  }
                  catch(Exception e)
                  {
                  }
               }
              }
          } );
     	 // Reached only after invokeAndWait returns, so drawing is switched off once the progress
     	 // text has been set.
     	 ZoomListener.getParent(listener).graphCanvas.setDrawing(false);

         SwingUtilities.invokeLater(new Runnable()
         {
            private final PopupConcentricCirclesTask task = PopupConcentricCirclesTask.this;
            
            public void run()
            {
               try
               {
              	ZoomListener.getParent(task.listener).owner.setMenuStates(0);
            	ZoomListener.getParent(task.listener).owner.closeProgress();
               }
               catch(Exception ex)
               {
                  try
                  {
                     ZoomListener.getParent(task.listener).owner.restoreAfterError();
         			new ErrorLogger(ex, ZoomListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
               }
             }
         } );
         // Cleared on the worker thread, possibly before the queued closeProgress has run; an
         // exception before this point skips it and goes to restoreAfterError instead.
         ZoomListener.getParent(listener).owner.dirty = false;
      }
      catch(Exception ex)
      {
         try
         {
            ZoomListener.getParent(listener).owner.restoreAfterError();	
        	new ErrorLogger(ex, ZoomListener.getParent(listener).owner);
         }
         catch(Exception e)
         {
         }
      }
      return null;
   }
   
   /**
    * Fixed at construction; each step resolves its parent again rather than caching it.
    */
   private final ZoomListener listener;
}
