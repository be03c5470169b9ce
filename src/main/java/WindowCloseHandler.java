import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Close handler for ProcessColourIndexFrame. The frame sets DO_NOTHING_ON_CLOSE, so this handler is what
 * makes the close box work.
 */
public class WindowCloseHandler extends WindowAdapter {

    private final ProcessColourIndexFrame colourIndexFrame;


    public WindowCloseHandler(ProcessColourIndexFrame colourIndexFrame) {
        super();

        this.colourIndexFrame = colourIndexFrame;
    } // constructor


    /**
     * Hide and dispose of the colour index frame when its window is closed.
     */
    public void windowClosing(WindowEvent e) {

        colourIndexFrame.setVisible(false);
        colourIndexFrame.dispose();
    } // windowClosing()

} // WindowCloseHandler
