/*
 * Builds the fixed top level of the car's browse tree: three browsable items, each pairing a media
 * id constant with a localized title.
 */
package com.bribevan.androidradio.media.library

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.util.createMediaItem

/** The root a car's browser ("__ANDROID_AUTO__") sees: songs, playlists and podcasts. */
class GetAndroidAutoRoot(private val context: Context) {
    /**
     * List order is display order, and each item's title is read from its string resource when the
     * root is built.
     */
    operator fun invoke(): List<MediaBrowserCompat.MediaItem> = listOf(
        MP3_CATEGORIES to R.string.songs,
        MP3_PLAYLISTS_AND_CATEGORIES to R.string.playlists,
        PODCAST_CATEGORIES to R.string.podcasts,
    ).map { (mediaId, title) -> createMediaItem(mediaId = mediaId, title = context.getString(title)) }
}
