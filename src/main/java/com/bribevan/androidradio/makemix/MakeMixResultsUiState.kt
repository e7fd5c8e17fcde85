/*
 * Holds the make-mix results screen state, from the song list and total duration to playback and
 * playlist-creation flags.
 */
package com.bribevan.androidradio.makemix

import kotlinx.collections.immutable.ImmutableList

data class MakeMixResultsUiState(
    val status: MakeMixResultsStatus,
    val title: String,
    val songs: ImmutableList<MakeMixSongItem>,
    val durationSeconds: Int,
    val isPlaying: Boolean,
    val backgroundColorHex: String?,
    val isCreatingPlaylist: Boolean,
    val removeEnabled: Boolean,
) {
    /**
     * False whenever the song list is empty, whatever the other flags say.
     */
    val actionsEnabled: Boolean get() = songs.isNotEmpty()
}
