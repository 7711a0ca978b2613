/*
 * Orders videos by rating text, highest first, by swapping the operands of a case-insensitive
 * string comparison.
 */
package com.talnonor.vidmode.onthezone.comparators;

import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.Comparator;

public class SortByTopRated implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem lhs, VideoItem rhs) {
        return rhs.getRating().compareToIgnoreCase(lhs.getRating());
    }
}
