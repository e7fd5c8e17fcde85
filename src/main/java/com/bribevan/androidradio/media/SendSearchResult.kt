/*
 * Runs a search over the user's music and sends the hits as a mutable list; a null search result
 * is sent as null.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

internal fun sendSearchResult(
    result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    service: MusicLibraryService,
    query: String,
) {
    result.sendResult(
        service.searchMyMusic(
            query = query,
        )?.toMutableList(),
    )
}
