package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.domain.model.PlaylistWithItems

/**
 * Represents the UI state of the loaded playlist.
 */
sealed interface PlaylistLoadState {
    /**
     * The playlist is being refreshed.
     */
    data object Refreshing : PlaylistLoadState

    /**
     * Holds the playlist together with its items once loading finishes.
     */
    data class Loaded(val playlist: PlaylistWithItems) : PlaylistLoadState
}
