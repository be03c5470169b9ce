/*
 * Runs a subclass's doInBackground on a worker thread, stores its return value, then queues a
 * repaint of the main frame on the Swing event thread. The constructor only builds the thread, and
 * start launches it.
 */
import javax.swing.SwingUtilities;

public abstract class BackgroundTask {

	private static class ThreadHandle {

		private Thread current;

		ThreadHandle(Thread t) {
			this.current = t;
		}

		public synchronized Thread getThread() {
			return current;
		}

		public synchronized void clear() {
			current = null;
		}
	}

	private Main app;
	private ThreadHandle threadHandle;
	private Object result;

	private synchronized void setResult(Object o) {
		result = o;
	}

	public abstract Object doInBackground();

	public void refresh() {
		this.app.frame.update(this.app.frame.getGraphics());
		return;
	}

	public BackgroundTask(Main a) {
		this.app = a;
		final Runnable refresher = new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		};
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				try {
					setResult(doInBackground());
				} finally {
					// This sits in finally so the handle is cleared even when doInBackground
					// throws. A throw then skips the repaint below.
					threadHandle.clear();
				}

				SwingUtilities.invokeLater(refresher);
			}
		};

		Thread t = new Thread(runner);
		this.threadHandle = new ThreadHandle(t);
	}

	public void start() {
		Thread t = threadHandle.getThread();
		// After the worker finishes, the handle is null, so start does nothing.
		if (t != null) {
			t.start();
		}
	}

}
