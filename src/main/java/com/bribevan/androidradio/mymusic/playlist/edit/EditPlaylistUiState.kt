/*
 * Models the playlist editor as loading or as content that keeps the original description, privacy
 * flag and track IDs beside the pending edits. The hasUnsavedChanges check compares each pending
 * field with its original, then compares the current track IDs in order.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.ui.model.DialogState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet

sealed interface EditPlaylistUiState {
    data object Loading : EditPlaylistUiState

    data class Content(
        val playlistDetails: PlaylistDetailsState,
        val originalDesc: String?,
        val originalIsPrivatePlaylist: Boolean,
        val originalMp3ItemIds: ImmutableList<Long>,
        val pendingChanges: PendingPlaylistChanges,
        val tracks: ImmutableList<EditPlaylistTrack>,
        val selectedIds: ImmutableSet<String>,
        val dialogState: DialogState<EditPlaylistDialogStates>? = null,
        val saving: Boolean = false
    ) : EditPlaylistUiState {
        val playlistName: String get() = pendingChanges.name

        // Blank descriptions count as no description when comparing against the original.
        val hasUnsavedChanges: Boolean
            get() {
                if (pendingChanges.name != playlistDetails.title) return true
                if (pendingChanges.desc?.takeIf { it.isNotBlank() } != originalDesc?.takeIf { it.isNotBlank() }) return true
                if (pendingChanges.isPrivatePlaylist != originalIsPrivatePlaylist) return true
                if (pendingChanges.removeCover || pendingChanges.thumbnailUri != null) return true
                // Tracks whose media ID yields no numeric item ID are dropped, so such a track
                // alone never registers as a change.
                val currentIds = tracks.mapNotNull {
                    getItemIdFromMediaId(it.mediaId).toLongOrNull()
                }
                // List equality is order-sensitive, so reordering tracks alone counts as unsaved.
                return currentIds != originalMp3ItemIds
            }
    }
}
