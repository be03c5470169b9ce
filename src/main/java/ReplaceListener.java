/*
 * Starts a ConnectedInTask on each action. Exceptions from building or starting it are logged with
 * no menu reset, and a logger failure is swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a ConnectedInTask in the background.
 */
public class ReplaceListener implements ActionListener {
    public ReplaceListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new ConnectedInTask(this ,owner.owner);
            // This flag is on owner.owner, not on the Main held in owner.
            owner.owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getParent(ReplaceListener listener) {
        return listener.owner;
    }

    Main owner;
}
