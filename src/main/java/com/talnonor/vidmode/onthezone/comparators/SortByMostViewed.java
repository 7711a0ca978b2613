/*
 * Orders videos by view count, highest first, by subtracting lhs from rhs so that larger counts
 * sort earlier.
 */
package com.talnonor.vidmode.onthezone.comparators;

import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.Comparator;

public class SortByMostViewed implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem lhs, VideoItem rhs) {
        return rhs.getViewCount() - lhs.getViewCount();
    }
}
