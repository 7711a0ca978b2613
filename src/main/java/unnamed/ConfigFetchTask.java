/*
 * Downloads a zip archive in the background, reads its first entry as UTF-8 JSON and applies it to
 * shared app state. A "config" object sets ServerConfig fields, can clear the authorized flag and
 * can replace VideoDownloader.apiKey. A "promo" object fills the fields of PromoStore's shared
 * info. Bad JSON is swallowed after any fields already set. Network, zip or encoding errors
 * instead set VideoDownloader.authorized to true when an instance exists.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

final class ConfigFetchTask extends AsyncTask
{
	@Override
	protected final java.lang.Object doInBackground(final java.lang.Object... args)
	{
		try
		{
			final String query = ".base64?app=" + VideoDownloader.appTitle;

			// Only the parenthesised part has its dots replaced. For package "a.b" the path starts
			// "1_0_5_a_b.base64?app=", and the pkg parameter keeps "a.b". The millisecond
			// timestamp makes each request URL differ.
			final String path = ("1." + "0." + "5" + "_" + VideoDownloader.packageName).replace(".",
					"_") + query + "&pkg=" + VideoDownloader.packageName + "&t=" + System.currentTimeMillis();

			final BasicHttpParams httpParams = new BasicHttpParams();
			// Only the connect timeout is set here, at 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			final DefaultHttpClient client = new DefaultHttpClient(httpParams);
			final HttpEntity entity = client.execute(new HttpGet("http://updates.example/appjar/" + path))
					.getEntity();
			if (entity != null)
			{
				// The response is a zip archive; only its first entry is read
				final ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(entity.getContent()));
				final ZipEntry entry = zipStream.getNextEntry();
				final ByteArrayOutputStream output = new ByteArrayOutputStream();
				if (entry != null)
				{
					final byte[] buffer = new byte[4096];

					int read = 0;
					while (true)
					{
						read = zipStream.read(buffer);
						// A read of -1 marks the end of the current entry and ends the copy.
						if (read <= 0)
						{
							break;
						}

						output.write(buffer, 0, read);
					}
				}

				// With no entry the buffer stays empty, content is "", and the JSON step below is
				// skipped.
				final String content = new String(output.toByteArray(), "UTF-8");
				final PromoStore promoStore = PromoStore.getInstance();
				if (content != null && content.length() != 0)
				{
					try
					{
						final JSONObject root = new JSONObject(content);
						String value = "Y";
						if (root.has("config"))
						{
							final JSONObject config = root.getJSONObject("config");
							// A missing "auth" defaults to "Y". Only the exact value "N" clears
							// authorization.
							ServerConfig.auth = config.has("auth") ? config.getString("auth") : "Y";
							// A missing "ad_id" falls back to the current apiKey, so the key stays
							// the same.
							ServerConfig.adId = config.has("ad_id") ? config.getString("ad_id")
									: VideoDownloader.apiKey;
							value = ServerConfig.auth;
							if (value.compareTo("N") == 0)
							{
								VideoDownloader.setAuthorized(Boolean.valueOf(false));
							}

							value = ServerConfig.adId;
							// An empty ad_id leaves apiKey untouched. A non-empty one that differs
							// replaces it.
							if (value.length() > 0)
							{
								value = VideoDownloader.apiKey;
								if (value.compareTo(ServerConfig.adId) != 0)
								{
									VideoDownloader.apiKey = ServerConfig.adId;
								}
							}
						}

						if (root.has("promo"))
						{
							final JSONObject promo = root.getJSONObject("promo");
							PromoInfo info = promoStore.info;
							String text;
							if (promo.has("u"))
							{
								text = promo.getString("u");
							}
							else
							{
								text = null;
							}

							// Each of "u", "t" and "desc" is written even when absent, so a
							// missing key sets that field to null.
							info.url = text;
							info = promoStore.info;
							if (promo.has("t"))
							{
								text = promo.getString("t");
							}
							else
							{
								text = null;
							}

							info.title = text;
							if (promo.has("img"))
							{
								promo.getString("img");
							}

							info = promoStore.info;
							if (promo.has("desc"))
							{
								text = promo.getString("desc");
							}
							else
							{
								text = null;
							}

							info.description = text;
						}
					}
					catch (final Exception e)
					{
					}
				}
			}
		}
		catch (final Exception e)
		{
			// When the config cannot be fetched, the running app is treated as authorized
			if (VideoDownloader.instance != null)
			{
				// JSON errors are caught by the inner handler and never reach here, so malformed
				// content does not change authorization.
				VideoDownloader.authorized = true;
			}
		}

		return null;
	}
}
