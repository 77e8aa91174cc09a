// Stand-in for the HTTP library's request queue: runs each request on a small pool of daemon worker threads.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestManager {
	private static final RequestManager instance = new RequestManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		private int count = 0;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "request-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	public static RequestManager getInstance() {
		return instance;
	}

	public void execute(HttpRequest request) {
		executor.execute(request);
	}
}
