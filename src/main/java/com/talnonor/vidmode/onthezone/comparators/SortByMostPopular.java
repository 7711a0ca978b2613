/*
 * Orders videos by like count, highest first: lhs 10 and rhs 3 give 3 - 10 = -7, which puts lhs
 * first.
 */
package com.talnonor.vidmode.onthezone.comparators;

import com.talnonor.vidmode.onthezone.myitems.VideoItem;

import java.util.Comparator;

public class SortByMostPopular implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem lhs, VideoItem rhs) {
        return rhs.getNumLikes() - lhs.getNumLikes();
    }
}
