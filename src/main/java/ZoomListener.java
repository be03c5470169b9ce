/*
 * Starts a PopupConcentricCirclesTask on each action. If building or starting it throws,
 * setMenuStates(0) is called and the exception goes to ErrorLogger.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a PopupConcentricCirclesTask in the background.
 */
public class ZoomListener implements ActionListener {
    public ZoomListener(Main _owner){
        owner = _owner;
    }
    public void actionPerformed(ActionEvent event){
        try {	

            BackgroundTask task =new PopupConcentricCirclesTask(this ,owner.owner);
            // The flag set here is owner.owner.dirty, not the dirty field of the Main in owner; it
            // is set only after the task has been built.
            owner.owner.dirty = true;
            task.start();

        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getParent(ZoomListener listener) {
        return listener.owner;
    }

    Main owner;
}
