/*
 * Starts a OneCircleTask in the background from the menu; if creating or starting it throws, the
 * menus go back to state 0 and the error is logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts an OneCircleTask in the background.
 */
public class OneCircleListener implements ActionListener {
    public OneCircleListener(Main _owner){
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new OneCircleTask(this ,owner.owner);
            owner.owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                // State 0 is also the state the open tasks restore when they finish.
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    Main owner, outer;
}
