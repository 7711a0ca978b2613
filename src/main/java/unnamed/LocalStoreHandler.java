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

	void onResponse(int statusCode) {
		dispatcher.responseCode = statusCode;
		if (statusCode != 500 && statusCode != 503)
			onRequestHandled();
	}

	/**
	 * The hit at the head of the current job is done.
	 */
	void onRequestHandled() {
		DispatchJob job = dispatcher.currentJob;
		Hit hit = job == null ? null : job.pollEvent();
		if (hit != null)
			dispatcher.eventStore.remove(hit);
	}
}
