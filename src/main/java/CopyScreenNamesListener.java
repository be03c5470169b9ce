/*
 * Menu listener that marks the owner dirty and starts a CopyScreenNamesTask; the task reaches the
 * Main through getOuter and clears dirty once the copy is done.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Screen Names: starts a CopyScreenNamesTask in the background.
 */
public class CopyScreenNamesListener implements ActionListener {
    public CopyScreenNamesListener(Main _owner){
        owner = _owner ;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new CopyScreenNamesTask(this ,owner.owner);
            // Set before start, so the task's later reset to false cannot be overwritten by this
            // line.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getOuter(CopyScreenNamesListener listener) {
        return listener.owner;
    }

    Main owner;
}
