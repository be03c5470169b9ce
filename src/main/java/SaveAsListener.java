/*
 * Starts a SaveAsTask for the Main passed in on each action. If building or starting it throws,
 * setMenuStates(0) is called and the exception goes to ErrorLogger.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a SaveAsTask in the background.
 */
public class SaveAsListener implements ActionListener {
    public SaveAsListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new SaveAsTask(this ,owner.owner);
            // Set after construction, so a throwing task constructor leaves dirty as it was.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates( 0 );
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getOuter(SaveAsListener listener) {
        return listener.owner;
    }

    Main owner;
}
