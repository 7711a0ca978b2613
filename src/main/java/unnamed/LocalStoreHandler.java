package unnamed;

/**
 * Hears the collector's answers: each status goes to the dispatcher, and a hit that needs no
 * retry leaves the job and the store.
 */
final class LocalStoreHandler {
	private final DispatcherThread dispatcher;

	LocalStoreHandler(DispatcherThread dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * position: the answered hit's place in the job, behind the hits refused before it in this
	 * round. Returns true when the hit is refused and stays in the job to be retried.
	 */
	boolean onResponse(int statusCode, int position) {
		// Every status is recorded, so the last one answered wins.
		dispatcher.responseCode = statusCode;
		// Only 500 and 503 count as refused; any other code, failures included, drops the hit for
		// good.
		if (statusCode == 500 || statusCode == 503)
			return true;
		onRequestHandled(position);
		return false;
	}

	/**
	 * The hit at the head of the current job is done.
	 */
	void onRequestHandled() {
		onRequestHandled(0);
	}

	private void onRequestHandled(int position) {
		DispatchJob job = dispatcher.currentJob;
		// An answer with no matching hit left in the job is ignored.
		if (job != null && job.events.size() > position)
			dispatcher.eventStore.remove(job.events.remove(position));
	}
}
