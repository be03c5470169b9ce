/*
 * Starts an OpenItemTask in the background from the menu; on failure it resets the menus to state
 * 0 and repaints the frame at once, so the reset shows before the error is logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts an OpenItemTask in the background.
 */
public class OpenItemListener implements ActionListener {
    public OpenItemListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new OpenItemTask(this ,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates( 0 );
                // update paints the frame synchronously with its own graphics instead of queueing
                // a repaint.
                owner.owner.frame.update(owner.owner.frame.getGraphics());
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    Main owner;
}
