/*
 * Collects form fields and file streams into an httpmime MultipartEntityBuilder and acts as an
 * HttpEntity by forwarding every entity method to the entity built from it. The entity is built on
 * the first such call and then kept, so parts added after that are not in the body. All add calls
 * must therefore come before the body is sized, typed, read or written.
 */
package com.net.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data body built part by part; httpmime does the encoding once the body is
 * first read.
 */
class MultipartBuilder implements HttpEntity
{
	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	/**
	 * The charset here covers the part headers, such as field and file names; text bodies get
	 * their own charset in addStringPart.
	 */
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
			.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));
	/**
	 * Null until the first HttpEntity call builds it, and never rebuilt after that.
	 */
	private HttpEntity entity;

	public void addStringPart(String key, String value)
	{
		builder.addTextBody(key, value, ContentType.create("text/plain", "UTF-8"));
	}

	/**
	 * Sends the stream typed as application/octet-stream.
	 */
	public void addFilePart(String key, String fileName, InputStream stream, boolean isLast)
	{
		addFilePart(key, fileName, stream, DEFAULT_CONTENT_TYPE, isLast);
	}

	/**
	 * httpmime closes the body after the last part itself, so isLast needs no work here.
	 */
	public void addFilePart(String key, String fileName, InputStream stream, String contentType, boolean isLast)
	{
		// ContentType.create rejects a null or blank contentType, so callers must pass a real MIME
		// type.
		builder.addBinaryBody(key, stream, ContentType.create(contentType), fileName);
	}

	private HttpEntity entity()
	{
		if (entity == null)
			entity = builder.build();
		return entity;
	}

	public boolean isRepeatable()
	{
		return entity().isRepeatable();
	}

	public boolean isChunked()
	{
		return entity().isChunked();
	}

	public long getContentLength()
	{
		// A stream part has no known size, so a body holding one reports -1.
		return entity().getContentLength();
	}

	public Header getContentType()
	{
		return entity().getContentType();
	}

	public Header getContentEncoding()
	{
		return entity().getContentEncoding();
	}

	public InputStream getContent() throws IOException
	{
		return entity().getContent();
	}

	public void writeTo(OutputStream outstream) throws IOException
	{
		entity().writeTo(outstream);
	}

	public boolean isStreaming()
	{
		return entity().isStreaming();
	}

	@SuppressWarnings("deprecation")
	public void consumeContent() throws IOException
	{
		entity().consumeContent();
	}
}
