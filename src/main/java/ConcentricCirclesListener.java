/*
 * Menu action that creates a ConcentricCirclesTask for the object in owner's owner field, marks
 * that object busy and starts the task; a failure resets the menus to state 0 and is logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a ConcentricCirclesTask in the background.
 */
public class ConcentricCirclesListener implements ActionListener {
    public ConcentricCirclesListener(Main _owner){
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new ConcentricCirclesTask(this ,owner.owner);
            owner.owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    /**
     * Both hold the constructor's argument.
     */
    Main owner, outer;
}
