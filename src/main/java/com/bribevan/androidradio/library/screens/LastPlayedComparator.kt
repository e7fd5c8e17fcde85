/*
 * Orders media items by the timestamp that lastPlayedAt holds under each item's extracted media
 * id, passing o2 before o1 so larger timestamps sort first.
 */
package com.bribevan.androidradio.library.screens

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.extractId
import kotlin.comparisons.compareValues

/**
 * A null media id is looked up as extractId of an empty string, and unmatched items map to
 * Long.MIN_VALUE, so they tie with each other. For example, a at 200 and b at 100 give
 * compareValues(100, 200) < 0, so a sorts first.
 */
class LastPlayedComparator(
    private val lastPlayedAt: Map<String, Long>,
) : Comparator<MediaBrowserCompat.MediaItem> {
    // Most recently played first; never played items go last
    override fun compare(
        o1: MediaBrowserCompat.MediaItem,
        o2: MediaBrowserCompat.MediaItem
    ): Int =
        compareValues(
            lastPlayedAt[o2.description.mediaId.orEmpty().extractId()] ?: Long.MIN_VALUE,
            lastPlayedAt[o1.description.mediaId.orEmpty().extractId()] ?: Long.MIN_VALUE,
        )
}
