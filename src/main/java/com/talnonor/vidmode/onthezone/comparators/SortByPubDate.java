/*
 * Orders videos by the text of their publish dates, ascending and ignoring case, so the order
 * follows the string form.
 */
package com.talnonor.vidmode.onthezone.comparators;

import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.Comparator;

public class SortByPubDate implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem lhs, VideoItem rhs) {
        return lhs.getPubDate().compareToIgnoreCase(rhs.getPubDate());
    }
}
