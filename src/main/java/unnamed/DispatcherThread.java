/*
 * Runs a looper thread that executes DispatchJobs one at a time. It owns the connection, the local
 * store listener and the backoff state those jobs share.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

final class DispatcherThread extends HandlerThread
{
	final EventStore eventStore;
	final String userAgent;
	final Endpoint endpoint;
	final ConnectionManager connection;
	long retryDelay;
	final LocalStoreHandler localStore;
	/**
	 * Volatile because it is written on this thread once the looper is ready and read from callers
	 * of dispatch. Until then it is null and dispatched hits are dropped.
	 */
	private volatile Handler handler;
	int maxBatchSize = 30;
	int responseCode;
	DispatchJob currentJob = null;

	DispatcherThread(final EventStore eventStore, final String userAgent, final Endpoint endpoint)
	{
		this(eventStore, new ConnectionManager(endpoint.address), userAgent, endpoint);
	}

	private DispatcherThread(final EventStore eventStore, final ConnectionManager connection, final String userAgent,
			final Endpoint endpoint)
	{
		super("DispatcherThread");
		this.eventStore = eventStore;
		this.userAgent = userAgent;
		this.connection = connection;
		localStore = new LocalStoreHandler(this);
		// The local store handler receives the connection's callbacks.
		this.connection.listener = localStore;
		this.endpoint = endpoint;
	}

	public final void dispatch(final Hit[] hits)
	{
		if (handler != null)
		{
			handler.post(new DispatchJob(this, hits));
		}
	}

	@Override
	protected final void onLooperPrepared()
	{
		// The no-argument Handler binds to the looper of this thread.
		handler = new Handler();
	}
}
