package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the hits until they are sent; while a dispatch runs, flush hands nothing more on.
 */
final class EventStore {
	private final List<Hit> hits = new ArrayList<Hit>();
	private boolean dispatching = false;

	synchronized void add(Hit hit) {
		hits.add(hit);
	}

	synchronized void remove(Hit hit) {
		hits.remove(hit);
	}

	/**
	 * The stored hits, once per dispatch: null while a dispatch runs or when nothing is stored.
	 */
	synchronized Hit[] startDispatch() {
		if (dispatching || hits.isEmpty())
			return null;
		dispatching = true;
		// A copy, so hits added during the dispatch wait for the next one.
		return hits.toArray(new Hit[hits.size()]);
	}

	synchronized void dispatchFinished() {
		// Until this is called, every startDispatch returns null.
		dispatching = false;
	}
}
