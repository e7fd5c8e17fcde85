/*
 * Models a playlist details load as either an in-progress refresh or a finished result.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.domain.model.Mp3PlaylistDetailsResult

internal sealed interface PlaylistLoadState {
    data object Refreshing : PlaylistLoadState
    data class Result(val result: Mp3PlaylistDetailsResult) : PlaylistLoadState
}
