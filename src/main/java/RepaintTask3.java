import javax.swing.SwingUtilities;

public class RepaintTask3 extends BackgroundTask
{

   public RepaintTask3(MirrorListener listener, Main main)
   {
      super(main);
      this.listener = listener;
   }

   public Object doInBackground()
   {
      try
      {
         // Waits for the frame to repaint with its own Graphics before the export runs.
         SwingUtilities.invokeAndWait(new Runnable()
         {
            private final RepaintTask3 task = RepaintTask3.this;
            
            public void run()
            {
               try
               {
                  MirrorListener.getParent(task.listener).owner.frame.update
                    (MirrorListener.getParent(task.listener).owner.frame.getGraphics());
               }
               catch(Exception ex)
               {
                  try
                  {
                     MirrorListener.getParent(task.listener).owner.restoreAfterError();
         			new ErrorLogger(ex, MirrorListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
              }
          }
         } );
         MirrorListener.getParent(listener).imageSaver.exportImage();
         // The flag cleared here belongs to the listener's parent itself, not its owner.
         MirrorListener.getParent(listener).dirty = false;
      }
      catch(Exception ex)
      {
         // Errors in this handler are swallowed, so the task always returns null.
         try
         {
            MirrorListener.getParent(listener).owner.restoreAfterError();
        new ErrorLogger(ex, MirrorListener.getParent(listener).owner);
         }
         catch(Exception e)
         {
         }
      }
      return null;
   }
   
   private final MirrorListener listener;
}
