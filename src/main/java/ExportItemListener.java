/*
 * Starts an ExportTask for the Main passed in on each action. An exception from building or
 * starting the task is handed to ErrorLogger without any menu reset, and a failure of the logger
 * is swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts an ExportTask in the background.
 */
public class ExportItemListener implements ActionListener {
    public ExportItemListener(Main _owner){
        owner = _owner ;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new ExportTask(this ,owner.owner);
            // Set after the task is built, so dirty is left alone if construction throws.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getParent(ExportItemListener listener) {
        return listener.owner;
    }

    Main owner;
}
