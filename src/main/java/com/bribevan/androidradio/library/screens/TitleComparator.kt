/*
 * Sorts media items by title text, comparing the strings lexicographically and case-sensitively.
 */
package com.bribevan.androidradio.library.screens

import android.support.v4.media.MediaBrowserCompat
import kotlin.comparisons.compareValues

class TitleComparator : Comparator<MediaBrowserCompat.MediaItem> {
    /**
     * Titles are converted to String first; a null title sorts before any non-null one, and two
     * null titles compare equal.
     */
    override fun compare(
        o1: MediaBrowserCompat.MediaItem,
        o2: MediaBrowserCompat.MediaItem
    ): Int = compareValues(o1.description.title?.toString(), o2.description.title?.toString())
}
