/*
 * Starts a WindowShowTask for the Main passed in on each action. If building or starting the task
 * throws, setMenuStates(0) is called and the exception goes to ErrorLogger; a failure inside that
 * recovery is swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Node Info: starts a WindowShowTask in the background.
 */
public class CopyListener implements ActionListener {
    public CopyListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new WindowShowTask(this ,owner.owner);
            // This is set only after the task is built, so a throwing constructor leaves dirty
            // unchanged.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getOuter(CopyListener listener) {
        return listener.owner;
    }

    Main owner;
}
