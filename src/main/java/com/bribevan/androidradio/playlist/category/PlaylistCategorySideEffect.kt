/*
 * Side effect that carries the media item of a selected playlist.
 */
package com.bribevan.androidradio.playlist.category

import android.support.v4.media.MediaBrowserCompat

sealed interface PlaylistCategorySideEffect {
	data class PlaylistSelected(val mediaItem: MediaBrowserCompat.MediaItem) :
		PlaylistCategorySideEffect
}
