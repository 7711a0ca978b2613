/*
 * Describes one main list entry (name, image, XML sources, table name, update flag and two feed
 * URLs) and turns it into and back from one string whose fields are joined by "£". writeToString
 * and readToString use the same nine-field order, so the string constructor restores what
 * writeToString produced.
 */
package com.talnonor.vidmode.onthezone.myitems;

public class MainListItem {
	private int id;
	private String name;
	private String xmlMovies;
	private String xmlCategories;
	private String image;
	private String tableName;
	/**
	 * Set only through setDbUpdated or readToString; the field constructors leave it false.
	 */
	private boolean dbUpdated = false;

	private String urlRecentlyAdded;
	private String urlMostPopular;

	public MainListItem(String readBuf) {
		readToString(readBuf);
	}

	/**
	 * An id that is not a number leaves id at 0 instead of throwing; the XML fields and table name
	 * stay null.
	 */
	public MainListItem(String id, String name, String urlRecentlyAdded,
			String urlMostPopular, String image) {
		super();
		try {
			this.id = Integer.parseInt(id);
		} catch (Exception e) {}
		this.name = name;
		this.urlRecentlyAdded = urlRecentlyAdded;
		this.urlMostPopular = urlMostPopular;
		this.image = image;
	}
	
	/**
	 * Same id rule as the other field constructor; the two URL fields stay null here.
	 */
	public MainListItem(String id, String name, String xmlMovies, String xmlCat, String image, String tableName) {
		super();
		try {
			this.id = Integer.parseInt(id);
		} catch (Exception e) {}
		this.name = name;
		this.xmlMovies = xmlMovies;
		this.xmlCategories = xmlCat;
		this.image = image;
		this.tableName = tableName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXmlMovies() {
		return xmlMovies;
	}

	public void setXmlMovies(String xml) {
		this.xmlMovies = xml;
	}

	public String getXmlCategories() {
		return xmlCategories;
	}

	public void setXmlCategories(String xmlCategories) {
		this.xmlCategories = xmlCategories;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public boolean isDbUpdated() {
		return dbUpdated;
	}

	public void setDbUpdated(boolean dbUpdated) {
		this.dbUpdated = dbUpdated;
	}
	
	/**
	 * Every field ends with "£", including the last, and nulls are written as the text "null", so
	 * an item with only id 7 set gives "7£null£null£null£null£null£false£null£null£".
	 */
	public String writeToString(){
		String retStr = "";
		retStr += id + "£";
		retStr += name + "£";
		retStr += xmlMovies + "£";
		retStr += xmlCategories + "£";
		retStr += image + "£";
		retStr += tableName + "£";
		retStr += dbUpdated + "£";
		retStr += urlRecentlyAdded + "£";
		retStr += urlMostPopular + "£";
		return retStr;
	}
	
	/**
	 * Needs at least nine parts, otherwise all fields keep their current values; split drops
	 * trailing empty parts, so an empty last URL makes the record be ignored. Text "null" comes
	 * back as the string "null", not as null. Unlike the constructors, a non-numeric first part
	 * throws NumberFormatException.
	 */
	public void readToString(String readBuf){
		String[] elements = readBuf.split("£");
		if(elements.length > 8){
			id = Integer.parseInt(elements[0]);
			name = elements[1]; 
			xmlMovies = elements[2];
			xmlCategories = elements[3];
			image = elements[4];
			tableName = elements[5];
			dbUpdated = Boolean.parseBoolean(elements[6]);
			urlRecentlyAdded = elements[7];
			urlMostPopular = elements[8];
		}		
	}

	public String getUrlRecentlyAdded() {
		return urlRecentlyAdded;
	}

	public void setUrlRecentlyAdded(String urlRecentlyAdded) {
		this.urlRecentlyAdded = urlRecentlyAdded;
	}

	public String getUrlMostPopular() {
		return urlMostPopular;
	}

	public void setUrlMostPopular(String urlMostPopular) {
		this.urlMostPopular = urlMostPopular;
	}
	
	

}
