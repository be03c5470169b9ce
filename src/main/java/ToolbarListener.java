/*
 * Starts a SaveFileTask for the Main on each action. If building or starting it throws,
 * setMenuStates(0) is called and the exception is logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ToolbarListener implements ActionListener {
    public ToolbarListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new SaveFileTask(this ,owner.owner);
            // Set before start(), so the flag is already on when the task begins.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getMain(ToolbarListener listener) {
        return listener.owner;
    }

    Main owner;
}
