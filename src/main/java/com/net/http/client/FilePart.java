package com.net.http.client;

import java.io.InputStream;

/**
 * A stream to send as a file part, with its file name and content type, either of which may be
 * null.
 */
public class FilePart
{
	public InputStream stream;
	public String fileName;
	public String contentType;

	/**
	 * Any of the three may be null; the fields stay public, so holders can change them after
	 * construction.
	 */
	public FilePart(InputStream stream, String fileName, String contentType)
	{
		this.stream = stream;
		this.fileName = fileName;
		this.contentType = contentType;
	}

	/**
	 * A part without a name is sent as "nofilename".
	 */
	public String getFileName()
	{
		// Only null falls back; an empty name is kept as it is.
		return fileName != null ? fileName : "nofilename";
	}
}
