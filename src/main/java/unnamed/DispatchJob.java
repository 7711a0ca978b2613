/*
 * Sends one batch of queued hits over the dispatcher's ConnectionManager on the dispatcher's own
 * thread, making up to five passes while hits remain. State is shared through DispatcherThread:
 * responseCode drives the backoff, retryDelay holds the window, and currentJob points at the
 * running job. Each pass writes every request first, then reads the responses. The run loop reads
 * hits by index without removing them; removal happens only through pollEvent. Afterwards the
 * connection is closed and the event store is told the dispatch finished.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.params.BasicHttpParams;

final class DispatchJob implements Runnable
{
	private DispatcherThread dispatcher;

	final LinkedList<Hit> events;

	public DispatchJob(final DispatcherThread dispatcher, final Hit[] hits)
	{
		this.dispatcher = dispatcher;
		events = new LinkedList<Hit>();
		// The hits are copied in array order, so index 0 is the oldest pending hit.
		Collections.addAll(events, hits);
	}

	/**
	 * Removes and returns the head hit, or null when the list is empty.
	 */
	public final Hit pollEvent()
	{
		return events.poll();
	}

	@Override
	public final void run()
	{
		// Set so the dispatcher can reach this job while it runs; cleared at the end.
		dispatcher.currentJob = this;

		int attempt = 0;
		while (attempt < 5 && events.size() > 0)
		{
			try
			{
				// After a 500 or 503 response, wait a random time; the window doubles up to 256 seconds
				long delay;
				// responseCode starts at 0, so the first pass resets the window to 2. After a 500
				// the sleep is 0 or 1 second and the window becomes 4; the window keeps doubling
				// until it reaches 256 and then stays there.
				if (dispatcher.responseCode != 500 && dispatcher.responseCode != 503)
				{
					dispatcher.retryDelay = 2L;
					delay = 0L;
				}
				else
				{
					delay = (long) (Math.random() * dispatcher.retryDelay);
					if (dispatcher.retryDelay < 256L)
					{
						dispatcher.retryDelay *= 2L;
					}
				}

				Thread.sleep(delay * 1000L);
				final boolean offline = dispatcher.endpoint.offline;

				// A pass handles at most maxBatchSize hits from the head.
				for (int index = 0; index < events.size() && index < dispatcher.maxBatchSize; index++)
				{
					final String url = SdkUtils.buildRequestPath(events.get(index).parameters, System.currentTimeMillis());
					// For "/x?a=1", path is "/x" and query is "a=1". The query is taken only when
					// at least two characters follow '?', so "/x?a" yields an empty query.
					final int queryStart = url.indexOf('?');
					final String path;
					String query;
					if (queryStart < 0)
					{
						query = "";
						path = url;
					}
					else
					{
						String prefix = "";
						if (queryStart > 0)
						{
							prefix = url.substring(0, queryStart);
						}

						path = prefix;
						query = "";
						if (queryStart < url.length() - 2)
						{
							query = url.substring(queryStart + 1);
						}
					}

					// Long queries are sent as a POST body instead of a GET query string
					HttpEntityEnclosingRequest request;
					if (query.length() < 2036)
					{
						request = new BasicHttpEntityEnclosingRequest("GET", url);
					}
					else
					{
						request = new BasicHttpEntityEnclosingRequest("POST", "/p"
								+ path);
						request.addHeader("Content-Length", Integer.toString(query.length()));
						request.addHeader("Content-Type", "text/plain");
						request.setEntity(new StringEntity(query));
					}

					String host = dispatcher.endpoint.address.getHostName();
					// The port is added to Host only when it is not 80.
					if (dispatcher.endpoint.address.getPort() != 80)
					{
						host = host + ":" + dispatcher.endpoint.address.getPort();
					}

					request.addHeader("Host", host);
					request.addHeader("User-Agent", dispatcher.userAgent);
					if (AnalyticsTracker.getInstance().isDebugEnabled())
					{
						final StringBuffer message = new StringBuffer();
						final Header[] headers = request.getAllHeaders();
						for (int headerIndex = 0; headerIndex < headers.length; headerIndex++)
						{
							message.append(headers[headerIndex].toString()).append("\n");
						}

						message.append(request.getRequestLine().toString()).append("\n");
						Log.i("GoogleAnalyticsTracker", message.toString());
					}

					// Queries over 8192 characters and offline mode never reach the socket. Each
					// still reports onRequestHandled, as if a response had arrived.
					if (query.length() > 8192)
					{
						dispatcher.localStore.onRequestHandled();
					}
					else if (offline)
					{
						dispatcher.localStore.onRequestHandled();
					}
					else
					{
						final ConnectionManager connection = dispatcher.connection;
						// A socket is connected with an 8192-byte receive buffer and bound when
						// the connection is not open.
						if (connection.httpConnection == null || !connection.httpConnection.isOpen())
						{
							final BasicHttpParams params = new BasicHttpParams();
							final Socket socket = connection.socketFactory.createSocket();
							final Socket connectedSocket = connection.socketFactory.connectSocket(socket,
									connection.address.getHostName(), connection.address.getPort(), null, 0, params);
							connectedSocket.setReceiveBufferSize(8192);
							connection.httpConnection.bind(connectedSocket, params);
						}

						// Requests are pipelined: all headers and bodies go out before any
						// response is read.
						connection.httpConnection.sendRequestHeader(request);
						connection.httpConnection.sendRequestEntity(request);
					}
				}

				if (!offline)
				{
					dispatcher.connection.processResponses();
				}

				// Each pass counts as an attempt, whether or not it succeeded.
				attempt++;
			}
			catch (final InterruptedException e)
			{
				// Interrupts, I/O and protocol errors end the job at once, and unsent hits stay in
				// the list.
				break;
			}
			catch (final IOException e)
			{
				break;
			}
			catch (final HttpException e)
			{
				break;
			}
		}

		// The connection is closed before dispatchFinished runs, and currentJob is cleared last.
		dispatcher.connection.close();
		dispatcher.eventStore.dispatchFinished();
		dispatcher.currentJob = null;
	}
}
