package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;

/**
 * The SDK's analytics tracker: tracked pages are stored as hits, and flush hands them to the
 * dispatcher thread, which sends them to the collector.
 */
public final class AnalyticsTracker {
	private static final AnalyticsTracker instance = new AnalyticsTracker();

	private Context context;
	private String accountId;
	/**
	 * A fresh random id each time the class loads, so each app process counts as a new client.
	 */
	private final String clientId = UUID.randomUUID().toString();
	EventStore eventStore;
	private Endpoint endpoint;
	private DispatcherThread dispatcher;
	private boolean debug = false;

	private AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return instance;
	}

	/**
	 * The tracker once started, else null.
	 */
	public static AnalyticsTracker get() {
		// dispatcher is set last in start, so a tracker returned here has its store and endpoint
		// ready.
		return instance.dispatcher != null ? instance : null;
	}

	/**
	 * Starts the dispatcher thread once, and waits until it takes jobs; a later start only changes
	 * the account and the context.
	 */
	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
		// The application context is kept, so this singleton holds no activity.
		this.context = context.getApplicationContext();
		if (dispatcher != null)
			return;
		eventStore = new EventStore();
		endpoint = new Endpoint(new HttpHost("www.google-analytics.com", 80));
		DispatcherThread thread = new DispatcherThread(eventStore,
				"YDownloaderJar/1.0.5 (Linux; U; Android " + Build.VERSION.RELEASE + ")", endpoint);
		thread.start();
		// Posting to the new looper and waiting confirms the thread runs its queue; after 5 s
		// start goes on anyway.
		final CountDownLatch ready = new CountDownLatch(1);
		new Handler(thread.getLooper()).post(new Runnable() {
			public void run() {
				ready.countDown();
			}
		});
		try {
			ready.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException ignore) {
		}
		// Assigned only after the wait; get, track and flush test this field for a started
		// tracker.
		dispatcher = thread;
	}

	public void track(String page) {
		if (dispatcher == null)
			return;
		try {
			// Encoded so that "&" or "=" in the account or page cannot split the parameters.
			eventStore.add(new Hit("v=1&tid=" + URLEncoder.encode(accountId, "UTF-8") + "&cid=" + clientId
					+ "&t=pageview&dp=" + URLEncoder.encode(page, "UTF-8")));
		} catch (java.io.UnsupportedEncodingException ignore) {
		}
	}

	/**
	 * Hands what is stored to the dispatcher, unless a dispatch is still running.
	 */
	public void flush() {
		if (dispatcher == null)
			return;
		// Null while a dispatch runs or when nothing is stored; this flush then sends nothing.
		Hit[] hits = eventStore.startDispatch();
		if (hits != null) {
			// Set at each flush from the current network state; the endpoint drops hits while it
			// is true.
			endpoint.offline = !VideoDownloader.isOnline(context);
			dispatcher.dispatch(hits);
		}
	}

	public boolean isDebugEnabled() {
		return debug;
	}
}
