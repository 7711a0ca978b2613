package unnamed;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.util.EntityUtils;

/**
 * The dispatcher's one connection to the collector: requests are sent down it back to back, then
 * processResponses reads their answers in order, each one for the hit sent in its place.
 */
final class ConnectionManager {
	final HttpHost address;
	final PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
	final CountingConnection httpConnection = new CountingConnection();
	LocalStoreHandler listener;

	ConnectionManager(HttpHost address) {
		this.address = address;
	}

	/**
	 * Counts the requests sent, so that as many answers are read back.
	 */
	static final class CountingConnection extends DefaultHttpClientConnection {
		/**
		 * Raised by each header sent and lowered by each answer read; close sets it back to 0.
		 */
		int pending;

		@Override
		public void sendRequestHeader(HttpRequest request) throws HttpException, IOException {
			super.sendRequestHeader(request);
			pending++;
		}
	}

	void processResponses() throws IOException, HttpException {
		// Requests may still sit in the output buffer; flushing before reading keeps the server
		// from waiting on them.
		httpConnection.flush();
		int refused = 0;
		while (httpConnection.pending > 0) {
			HttpResponse response = httpConnection.receiveResponseHeader();
			httpConnection.pending--;
			httpConnection.receiveResponseEntity(response);
			// The body is read to its end so the next answer's header can be read from the same
			// connection.
			EntityUtils.consume(response.getEntity());
			// refused counts the hits kept for retry so far, which is where the answered hit now
			// sits: after a 503 then a 200, the 200 removes job index 1.
			if (listener.onResponse(response.getStatusLine().getStatusCode(), refused))
				refused++;
		}
	}

	void close() {
		// Zeroed first, so answers left unread on a broken connection are not awaited later.
		httpConnection.pending = 0;
		try {
			httpConnection.close();
		} catch (IOException ignore) {
		}
	}
}
