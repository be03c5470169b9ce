/*
 * Starts a ForcedSpokesTask when the menu item fires; the task reaches Main through outer and
 * clears dirty once it is done.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a ForcedSpokesTask in the background.
 */
public class ForcedSpokesListener implements ActionListener {
    public ForcedSpokesListener(Main _owner){
        // owner and outer hold the same Main.
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new ForcedSpokesTask(this ,owner.owner);
            // Set before start, so dirty is already on while the task runs.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    Main owner, outer;
}
