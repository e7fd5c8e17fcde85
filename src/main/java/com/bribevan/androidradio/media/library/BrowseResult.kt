/*
 * Outcome of a browse request: the child items, an error with an optional cause, or an
 * unrecognised media id.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat

sealed class BrowseResult {
    data class Success(val items: List<MediaBrowserCompat.MediaItem>) : BrowseResult()
    data class Error(val throwable: Throwable? = null) : BrowseResult()
    data object UnsupportedMediaId : BrowseResult()
}
