/*
 * Defines a closed set of immutable messages, one per user action on a playlist details screen,
 * for a single handler to receive. Variants without data are singleton objects. The others are
 * data classes whose fields carry what that action needs, such as a track, a selected option or
 * the values used to fill a menu.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import kotlinx.collections.immutable.ImmutableList

/**
 * Because the interface is sealed, every subtype is known at compile time. A when over an intent
 * then needs no else branch, and it fails to compile if a new variant is left unhandled.
 */
sealed interface PlaylistDetailsIntent {
    /**
     * Data objects hold no state, so each has one instance and a readable toString.
     */
    data object Refresh : PlaylistDetailsIntent
    /**
     * Data class equality compares the track field using its own equals.
     */
    data class PlayClicked(val track: MediaItemUI) : PlaylistDetailsIntent
    data class ShuffleClicked(val track: MediaItemUI) : PlaylistDetailsIntent
    data class TrackClicked(val track: MediaItemUI) : PlaylistDetailsIntent
    data class TrackMoreOptionsClicked(val track: MediaItemUI) : PlaylistDetailsIntent
    data class ItemOptionSelected(val option: MediaOptionsDialogFragment.OptionResult) :
        PlaylistDetailsIntent
    data class FollowUnfollow(val following: Boolean) : PlaylistDetailsIntent
    data object EditClicked : PlaylistDetailsIntent
    data class AddMoreSongsClicked(val playlistId: String, val playlistName: String) :
        PlaylistDetailsIntent
    data class PlaylistMenuOptionSelected(val option: PlaylistMenuBottomSheet.OptionSelected) :
        PlaylistDetailsIntent
    data object DeletePlaylistConfirmed : PlaylistDetailsIntent
    data object RemoveDownloadsSheetDismissed : PlaylistDetailsIntent
    data object RemoveFromAllMusic : PlaylistDetailsIntent
    data object RemoveFromDownloadsOnly : PlaylistDetailsIntent
    data class DownloadClicked(val playlistIsSynced: Boolean) : PlaylistDetailsIntent
    data class AddCollaborator(val playlistName: String, val thumbnail: String?) :
        PlaylistDetailsIntent
    /**
     * ImmutableList gives read-only access, so the collaborators carried by a sent intent cannot
     * be changed through it.
     */
    data class SeeAllCollaborators(
        val playlistId: String,
        val playlistTitle: String,
        val myPlaylist: Boolean,
        val owner: PlaylistOwner,
        val collaborators: ImmutableList<PlaylistCollaborator>
    ) : PlaylistDetailsIntent
    /**
     * following is nullable and so has three states (true, false and null), unlike the non-null
     * flags below.
     */
    data class ShowMoreMenu(
        val playlistTitle: String,
        val shareLink: String,
        val thumbnail: String,
        val artwork: String,
        val topColor: String,
        val bottomColor: String,
        val following: Boolean?,
        val downloaded: Boolean,
        val showDelete: Boolean,
        val showLeave: Boolean,
        val showRename: Boolean,
        val showEdit: Boolean,
        val pinStatus: PinStatus,
    ) : PlaylistDetailsIntent
}
