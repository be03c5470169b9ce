/*
 * Handles a click on the New button. It builds a ConfirmSaveTask from this listener and the
 * owner's app, sets app.dirty, and starts the task. Exceptions go to ErrorLogger, and a failure
 * inside the logger is dropped.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//listener when the new button is clicked
public class NewListener implements ActionListener {
    private final ToolBarBuilder owner;

    public NewListener(ToolBarBuilder owner) {
	this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
	try {
	    // The task is built before app.dirty is set, so a constructor that throws leaves dirty
	    // unchanged.
	    BackgroundTask background = new ConfirmSaveTask(this, owner.app);

	    owner.app.dirty = true;
	    background.start();
	}
	catch (Exception ex) {	    
	    try{new ErrorLogger (ex, owner.app);} catch(Exception ex2){}
	}
    }

    public static ToolBarBuilder getOwner(NewListener listener) {
	return listener.owner;
    }
}
