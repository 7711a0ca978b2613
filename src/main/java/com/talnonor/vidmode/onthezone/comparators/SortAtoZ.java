/*
 * Orders videos alphabetically by title, ignoring case, so "apple" and "Apple" compare equal.
 */
package com.talnonor.vidmode.onthezone.comparators;

import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.Comparator;

public class SortAtoZ implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem lhs, VideoItem rhs) {
        return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
    }
}
