import java.util.Vector;

public class LayoutThread extends Thread {
    private Thread thread;
    private boolean running;
    private int iterations, nodeIndex;
    private Vector nodes;
    public Main main;

    public LayoutThread(
            Main main,
            int index,
            Vector nodes)
            throws Exception {
        this.main = main;
        iterations = 0;
        running = false;
        nodeIndex = index;
        this.nodes = nodes;
    }

    public LayoutThread() throws Exception {
    }

    public void run() {
        try {
            main.legendPanel.setStatusText(" Relaxing Graph...");
            if (iterations > 0) {
                for (int i = 0; i < iterations; i++) {
                    main.graphCanvas.layoutNodes(
                            nodes,
                            nodeIndex);
                    try {
                        this.thread.sleep(100);
                    }
                    catch (Exception e) {
                        new ErrorLogger(e, main);
                    }

                }
                main.graphCanvas.repaintGraph();
            }else {
                // Keep relaxing until stopLayout() is called
                while (running) {
                    main.graphCanvas.layoutNodes(nodes, nodeIndex);

                    main.graphCanvas.repaintGraph();
                    try {
                        this.thread.sleep(100);
                    }catch (Exception e) {
                        new ErrorLogger(e, main);
                    }
                }
            }
            main.colourStore.progressDialog.setVisible(false);
            main.legendPanel.setStatusText("");
            thread = null;
        }catch (Exception e) {
            try {
                new ErrorLogger(e,main);
            }
            catch (Exception f) {}
        }
    }

    public void start() {
        try {
            if (thread == null) {
                thread = new Thread(this);
                running = true;
                thread.start();
            }
        }catch (Exception e) {
            try {
                new ErrorLogger(e,main);
            } catch (Exception f) {}
        }
    }

    public void stopLayout() throws Exception{
        running = false;
    }
}
