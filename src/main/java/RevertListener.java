/*
 * Starts a DefaultSpokesTask for the Main on each action. If building or starting it throws,
 * owner.owner.restoreAfterError() runs before ErrorLogger records the exception.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a DefaultSpokesTask in the background.
 */
public class RevertListener implements ActionListener {
    public RevertListener(Main _owner){
        owner = _owner;
    }
    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new DefaultSpokesTask(this ,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.owner.restoreAfterError();
                // Both calls share one catch, so if restoreAfterError throws, this logger is never
                // reached.
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getMain(RevertListener listener) {
        return listener.owner;
    }

    Main owner;
}
