/*
 * Builds the three fixed song category items, each titled from a string resource.
 */
package com.bribevan.androidradio.media.library

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.util.createMediaItem

/** The song categories ("__MP3_CATEGORIES__/<category>") that GetMp3sByCategory browses. */
class GetMp3Categories(private val context: Context) {
    /**
     * List order is display order, and the trending, featured and albums keys become the last
     * segment of each item's media id.
     */
    operator fun invoke(): List<MediaBrowserCompat.MediaItem> = listOf(
        "trending" to R.string.trending,
        "featured" to R.string.featured,
        "albums" to R.string.albums,
    ).map { (category, title) ->
        createMediaItem(mediaId = "$MP3_CATEGORIES/$category", title = context.getString(title))
    }
}
