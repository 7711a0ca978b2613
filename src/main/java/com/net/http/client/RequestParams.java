/*
 * Collects HTTP request parameters in three maps (plain strings, file streams and string lists)
 * and turns them into a request body or query string. buildEntity builds a multipart body whenever
 * any stream was added and a URL-encoded form otherwise. toNameValuePairs, toEncodedString and
 * toString flatten strings and lists, and each list item repeats its key. The maps are
 * independent, so one key may hold a string, a stream and a list at once; removeParam clears it
 * from all three. Iteration follows ConcurrentHashMap order, not insertion order.
 */
package com.net.http.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams
{
	/**
	 * Shared by all instances; used for both the form entity and toEncodedString.
	 */
	private static String charset = "UTF-8";
	/**
	 * ConcurrentHashMap rejects null keys and values, which is why every put method ignores nulls.
	 */
	protected ConcurrentHashMap stringParams;
	protected ConcurrentHashMap fileParams;
	protected ConcurrentHashMap arrayParams;

	public RequestParams()
	{
		initMaps();
	}

	public RequestParams(String key, String value)
	{
		initMaps();
		put(key, value);
	}

	/**
	 * Values must be Strings or the cast throws ClassCastException; put skips entries with a null
	 * key or value.
	 */
	public RequestParams(Map map)
	{
		initMaps();
		Iterator iter = map.entrySet().iterator();
		Map.Entry entry;
		while(iter.hasNext()) 
		{
			entry = (Map.Entry)iter.next();
			put((String)entry.getKey(), (String)entry.getValue());
		}
	}

	public RequestParams(Object... args)
	{
		initMaps();
		// Arguments alternate key and value, and String.valueOf turns them into text, so ("page",
		// 2) stores page="2" and a null becomes "null".
		if(args.length % 2 != 0)
			throw new IllegalArgumentException("Supplied arguments must be even");
		for(int i = 0; i < args.length; i += 2)
			put(String.valueOf(args[i]), String.valueOf(args[i + 1]));

	}

	private void initMaps()
	{
		stringParams = new ConcurrentHashMap();
		fileParams = new ConcurrentHashMap();
		arrayParams = new ConcurrentHashMap();
	}

	// Multipart body when streams are present, URL-encoded form otherwise.
	public HttpEntity buildEntity()
	{
		HttpEntity entity = null;
		// Any stored stream forces a multipart body; strings and list items then become string
		// parts.
		if(!fileParams.isEmpty())
		{
			MultipartBuilder multipartbuilder = new MultipartBuilder();
			Iterator iter = stringParams.entrySet().iterator();
			Map.Entry entry;
			while(iter.hasNext())
			{
				entry = (Map.Entry)iter.next();
				multipartbuilder.addStringPart((String)entry.getKey(), (String)entry.getValue());
			}

			// This is the index of the last file entry in map iteration order. With three files,
			// lastIndex is 2, and only the third entry visited gets isLast true.
			int lastIndex = fileParams.entrySet().size() - 1;
			int index = 0;
			for(iter = fileParams.entrySet().iterator(); iter.hasNext();)
			{
				entry = (Map.Entry)iter.next();
				FilePart part = (FilePart)entry.getValue();
				// A part without a stream is skipped but still counts toward index, keeping index
				// aligned with lastIndex.
				if(part.stream != null)
				{
					boolean isLast = index == lastIndex;
					// A null content type selects the addFilePart overload without that argument.
					if(part.contentType != null)
						multipartbuilder.addFilePart((String)entry.getKey(), part.getFileName(), part.stream, part.contentType, isLast);
					else
						multipartbuilder.addFilePart((String)entry.getKey(), part.getFileName(), part.stream, isLast);
				}
				index++;
			}

			// List parameters come after the files, with one string part per item under the same
			// key.
			iter = arrayParams.entrySet().iterator();
			while(iter.hasNext()) 
			{
				entry = (Map.Entry)iter.next();
				Iterator items = ((ArrayList)entry.getValue()).iterator();
				while(items.hasNext()) 
					multipartbuilder.addStringPart((String)entry.getKey(), (String)items.next());
			}

			entity = multipartbuilder;
		} else
		{
			UrlEncodedFormEntity urlencodedformentity;
			try
			{
				// With no streams the body is a URL-encoded form of the strings and list items
				// from toNameValuePairs.
				urlencodedformentity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
			}
			catch(UnsupportedEncodingException unsupportedencodingexception)
			{
				// The encoding error is only printed, and callers receive null instead of an
				// entity.
				unsupportedencodingexception.printStackTrace();
				return null;
			}
			return urlencodedformentity;
		}
		return entity;
	}

	public void removeParam(String key)
	{
		stringParams.remove(key);
		fileParams.remove(key);
		arrayParams.remove(key);
	}

	public void putFile(String key, File file)
		throws FileNotFoundException
	{
		// The file is opened here, so a missing file throws now rather than when the body is
		// built; nothing in this class closes the stream.
		putStreamWithFilename(key, new FileInputStream(file), file.getName());
	}

	public void putStream(String key, InputStream inputstream)
	{
		// The stream is stored with a null file name and a null content type.
		putStreamWithFilename(key, inputstream, null);
	}

	public void putStreamWithFilename(String key, InputStream inputstream, String fileName)
	{
		putStreamWithContentType(key, inputstream, fileName, null);
	}

	public void putStreamWithContentType(String key, InputStream inputstream, String fileName, String contentType)
	{
		// A null key or stream is silently dropped; a repeated key replaces the earlier stream.
		if(key != null && inputstream != null)
			fileParams.put(key, new FilePart(inputstream, fileName, contentType));
	}

	public void put(String key, String value)
	{
		// A null key or value is silently ignored; a repeated key overwrites the previous value.
		if(key != null && value != null)
			stringParams.put(key, value);
	}

	public void putList(String key, ArrayList arraylist)
	{
		// The list is stored by reference, so later changes to it show up in the built request.
		if(key != null && arraylist != null)
			arrayParams.put(key, arraylist);
	}

	/**
	 * Files are left out; for strings {a=1} and list tag=[x, y] this yields a=1, tag=x, tag=y,
	 * with strings first.
	 */
	protected List toNameValuePairs()
	{
		LinkedList linkedlist = new LinkedList();
		for(Iterator iter = stringParams.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iter.next();
			linkedlist.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
		}

		Iterator entries = arrayParams.entrySet().iterator();
		while(entries.hasNext())
		{
			Map.Entry arrayEntry = (Map.Entry)entries.next();
			Iterator values = ((ArrayList)arrayEntry.getValue()).iterator();
			while(values.hasNext()) 
				linkedlist.add(new BasicNameValuePair((String)arrayEntry.getKey(), (String)values.next()));
		}
		return linkedlist;
	}

	public String toEncodedString()
	{
		// Stream parameters never appear in this string.
		return URLEncodedUtils.format(toNameValuePairs(), charset);
	}

	@Override
	public String toString()
	{
		// Builds a readable, unencoded form; streams show as FILE and each list item repeats its
		// key, for example tag=x&tag=y.
		StringBuilder stringbuilder = new StringBuilder();
		Map.Entry entry;
		for(Iterator stringIter = stringParams.entrySet().iterator(); stringIter.hasNext();)
		{
			entry = (Map.Entry)stringIter.next();
			// The separator is added only after something has been written, so the output never
			// starts with &.
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			stringbuilder.append((String)entry.getKey());
			stringbuilder.append("=");
			stringbuilder.append((String)entry.getValue());
		}

		for(Iterator fileIter = fileParams.entrySet().iterator(); fileIter.hasNext();)
		{
			entry = (Map.Entry)fileIter.next();
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			stringbuilder.append((String)entry.getKey());
			stringbuilder.append("=");
			stringbuilder.append("FILE");
		}

		for(Iterator arrayIter = arrayParams.entrySet().iterator(); arrayIter.hasNext();)
		{
			entry = (Map.Entry)arrayIter.next();
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			Iterator valueIter = ((ArrayList)entry.getValue()).iterator();
			boolean first = true;
			while(valueIter.hasNext()) 
			{
				if(!first)
					stringbuilder.append("&");
				first = false;
				stringbuilder.append((String)entry.getKey());
				stringbuilder.append("=");
				stringbuilder.append((String)valueIter.next());
			}
		}

		return stringbuilder.toString();
	}
}
