/*
 * Holds one category as four strings that are set once in the constructor and never changed, with
 * count kept as text rather than a number.
 */
package com.talnonor.vidmode.onthezone.myitems;

public class CategoryItem {
	private String id;
	private String genreId;
	private String name;
	private String count;

	public CategoryItem(String id, String genreId, String name, String count) {
		this.id = id;
		this.genreId = genreId;
		this.name = name;
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public String getGenreId() {
		return genreId;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}
}
