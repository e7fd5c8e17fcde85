/*
 * Holds a playlist's unsaved edits; artworkUri resolves which cover, if any, the pending state
 * shows.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.net.Uri
import com.bribevan.core.utils.android.uri.toUriOrNull

data class PendingPlaylistChanges(
    val name: String,
    val desc: String?,
    val isPrivatePlaylist: Boolean,
    val removeCover: Boolean,
    val thumbnailUri: String? = null
) {
    val artworkUri: Uri?
        get() = when {
            // Removing the cover wins over a newly picked thumbnail.
            removeCover -> null
            thumbnailUri != null -> thumbnailUri.toUriOrNull()
            else -> null
        }
}
