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

/**
 * Parameters are kept in three maps by kind, keyed by name. One key may sit in more than one map;
 * removeParam clears it from all three.
 */
public class RequestParams
{
	/**
	 * Shared by every instance. It is used for both the form entity and toEncodedString.
	 */
	private static String charset = "UTF-8";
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
	 * Keys and values are cast to String, so other types throw ClassCastException. Null values are
	 * skipped by put.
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

	/**
	 * Arguments are read as key, value pairs. String.valueOf turns null into the text "null", so
	 * nulls are kept, not skipped. Example: ("a", 1, "b", true) gives a=1 and b=true.
	 */
	public RequestParams(Object... args)
	{
		initMaps();
		int i = args.length;
		if(i % 2 != 0)
			throw new IllegalArgumentException("Supplied arguments must be even");
		for(int j = 0; j < i; j += 2)
			put(String.valueOf(args[j]), String.valueOf(args[j + 1]));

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
		Object entity = null;
		// Multipart is chosen only when a stream was added. String and list parameters alone
		// always produce a URL-encoded form.
		if(!fileParams.isEmpty())
		{
			MultipartBuilder multipartbuilder = new MultipartBuilder();
			Iterator iter = stringParams.entrySet().iterator();
			Map.Entry entry;
			Object item;
			Object value;
			for(; iter.hasNext(); multipartbuilder.addStringPart((String)entry.getKey(), (String)entry.getValue()))
				entry = (Map.Entry)iter.next();

			// This is the index of the last file entry in map iteration order. With three files, i
			// is 2, and only the third entry visited gets isLast true.
			int i = fileParams.entrySet().size() - 1;
			int j = 0;
			for(iter = fileParams.entrySet().iterator(); iter.hasNext();)
			{
				entry = (Map.Entry)iter.next();
				value = (FilePart)entry.getValue();
				if(((FilePart) (value)).stream != null)
				{
					boolean isLast;
					if(j == i)
						isLast = true;
					else
						isLast = false;
					// With no content type, the overload without one is used.
					if(((FilePart) (value)).contentType != null)
						multipartbuilder.addFilePart((String)entry.getKey(), ((FilePart) (value)).getFileName(), ((FilePart) (value)).stream, ((FilePart) (value)).contentType, isLast);
					else
						multipartbuilder.addFilePart((String)entry.getKey(), ((FilePart) (value)).getFileName(), ((FilePart) (value)).stream, isLast);
				}
				j++ ;
			}

			// List items are added after all file parts, each as its own part under the same key.
			iter = arrayParams.entrySet().iterator();
			while(iter.hasNext()) 
			{
				entry = (Map.Entry)iter.next();
				// Items are cast to String, so a list holding other types throws
				// ClassCastException here.
				value = ((ArrayList)entry.getValue()).iterator();
				while(((Iterator) (value)).hasNext()) 
				{
					item = ((Iterator) (value)).next();
					multipartbuilder.addStringPart((String)entry.getKey(), (String)item);
				}
			}

			entity = multipartbuilder;
		} else
		{
			UrlEncodedFormEntity urlencodedformentity;
			try
			{
				urlencodedformentity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
			}
			catch(UnsupportedEncodingException unsupportedencodingexception)
			{
				// Returns null on failure, so callers must check for it. UTF-8 is a charset every
				// JVM must support.
				unsupportedencodingexception.printStackTrace();
				return null;
			}
			return urlencodedformentity;
		}
		return ((HttpEntity) (entity));
	}

	public void removeParam(String key)
	{
		stringParams.remove(key);
		fileParams.remove(key);
		arrayParams.remove(key);
	}

	/**
	 * The stream is opened right away and this class never closes it. A missing file throws here,
	 * not when the entity is built.
	 */
	public void putFile(String key, File file)
		throws FileNotFoundException
	{
		putStreamWithFilename(key, new FileInputStream(file), file.getName());
	}

	public void putStream(String key, InputStream inputstream)
	{
		putStreamWithFilename(key, inputstream, null);
	}

	public void putStreamWithFilename(String key, InputStream inputstream, String fileName)
	{
		putStreamWithContentType(key, inputstream, fileName, null);
	}

	/**
	 * Calls with a null key or stream are ignored without any error. A second stream under the
	 * same key replaces the first.
	 */
	public void putStreamWithContentType(String key, InputStream inputstream, String fileName, String contentType)
	{
		if(key != null && inputstream != null)
			fileParams.put(key, new FilePart(inputstream, fileName, contentType));
	}

	public void put(String key, String value)
	{
		// ConcurrentHashMap rejects null keys and values, so nulls are dropped here.
		if(key != null && value != null)
			stringParams.put(key, value);
	}

	public void putList(String key, ArrayList arraylist)
	{
		// The list itself is stored, not a copy, so later changes to it show up in the request.
		if(key != null && arraylist != null)
			arrayParams.put(key, arraylist);
	}

	/**
	 * Stream parameters are left out. String pairs come first, then one pair per list item.
	 * Example: key "id" with list [1, 2] gives id=1 and id=2.
	 */
	protected List toNameValuePairs()
	{
		LinkedList linkedlist = new LinkedList();
		Object entry;
		for(Iterator iter = stringParams.entrySet().iterator(); iter.hasNext(); linkedlist.add(new BasicNameValuePair((String)((Map.Entry)entry).getKey(), (String)((Map.Entry)entry).getValue())))
			entry = iter.next();

		Iterator entries = arrayParams.entrySet().iterator();
		do
		{
			if(!entries.hasNext())
				break;
			Object arrayEntry = entries.next();
			Iterator values = ((ArrayList)((Map.Entry)arrayEntry).getValue()).iterator();
			while(values.hasNext()) 
			{
				Object item = values.next();
				linkedlist.add(new BasicNameValuePair((String)((Map.Entry)arrayEntry).getKey(), (String)item));
			}
		} while(true);
		return linkedlist;
	}

	/**
	 * Stream parameters are not included.
	 */
	public String toEncodedString()
	{
		return URLEncodedUtils.format(toNameValuePairs(), charset);
	}

	/**
	 * Values are not URL-encoded, and streams show as FILE. Example: a=1&f=FILE&ids=1&ids=2.
	 */
	@Override
	public String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
		Object entry;
		for(Iterator stringIter = stringParams.entrySet().iterator(); stringIter.hasNext();)
		{
			entry = stringIter.next();
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			stringbuilder.append((String)((Map.Entry)entry).getKey());
			stringbuilder.append("=");
			stringbuilder.append((String)((Map.Entry)entry).getValue());
		}

		for(Iterator fileIter = fileParams.entrySet().iterator(); fileIter.hasNext();)
		{
			entry = fileIter.next();
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			stringbuilder.append((String)((Map.Entry)entry).getKey());
			stringbuilder.append("=");
			stringbuilder.append("FILE");
		}

		for(Iterator arrayIter = arrayParams.entrySet().iterator(); arrayIter.hasNext();)
		{
			entry = arrayIter.next();
			if(stringbuilder.length() > 0)
				stringbuilder.append("&");
			ArrayList arraylist = (ArrayList)((Map.Entry)entry).getValue();
			Iterator valueIter = arraylist.iterator();
			boolean first = true;
			while(valueIter.hasNext()) 
			{
				Object item = valueIter.next();
				if(!first)
					stringbuilder.append("&");
				first = false;
				stringbuilder.append((String)((Map.Entry)entry).getKey());
				stringbuilder.append("=");
				stringbuilder.append((String)item);
			}
		}

		return stringbuilder.toString();
	}
}
