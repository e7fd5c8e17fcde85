/*
 * Turns the edit screen's content state into a save input that pairs the playlist's original
 * values with its pending changes and current tracks.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.androidradio.common.getItemIdFromMediaId
import kotlinx.collections.immutable.toImmutableList

internal fun EditPlaylistUiState.Content.toSaveInput(): EditPlaylistSaveInput =
    EditPlaylistSaveInput(
        userRole = playlistDetails.userRole,
        originalTitle = playlistDetails.title,
        originalDesc = originalDesc,
        originalIsPrivatePlaylist = originalIsPrivatePlaylist,
        originalMp3ItemIds = originalMp3ItemIds,
        pendingChanges = pendingChanges,
        currentMp3ItemIds = tracks
            .mapNotNull { getItemIdFromMediaId(it.mediaId).toLongOrNull() }
            .toImmutableList()
    )
