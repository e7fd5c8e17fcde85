/*
 * Builds the three fixed podcast category items, each titled from a string resource.
 */
package com.bribevan.androidradio.media.library

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.util.createMediaItem

/** The podcast categories ("__PODCAST_CATEGORIES__/<category>") that GetPodcastsByCategory browses. */
class GetPodcastCategories(private val context: Context) {
    /**
     * List order is display order, and the trending, featured and shows keys become the last
     * segment of each item's media id.
     */
    operator fun invoke(): List<MediaBrowserCompat.MediaItem> = listOf(
        "trending" to R.string.trending,
        "featured" to R.string.featured,
        "shows" to R.string.shows,
    ).map { (category, title) ->
        createMediaItem(mediaId = "$PODCAST_CATEGORIES/$category", title = context.getString(title))
    }
}
