package unnamed;

import org.apache.http.HttpHost;

/**
 * Where the hits go, and whether the device is offline, when they are dropped unsent.
 */
final class Endpoint {
	final HttpHost address;
	/**
	 * volatile, as it is set on the flushing thread and read by the dispatcher thread.
	 */
	volatile boolean offline;

	Endpoint(HttpHost address) {
		this.address = address;
	}
}
