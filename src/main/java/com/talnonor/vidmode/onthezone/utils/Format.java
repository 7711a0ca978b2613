/*
 * Wraps an integer id, parsed from the text before the first "/" (so "22/..." gives 22); equality
 * compares ids only.
 */
package com.talnonor.vidmode.onthezone.utils;

public class Format {
	protected int mId;
	
	public Format(String pFormatString) {
		mId = Integer.parseInt(pFormatString.split("/")[0]);
	}
	
	public Format(int pId) {
		mId = pId;
	}
	
	public int getId() {
		return mId;
	}
	
	@Override
	public boolean equals(Object pObject) {
		return pObject instanceof Format && ((Format)pObject).mId == mId;
	}
}
