/*
 * Declares a closed set of intent values for the playlist details screen, each subtype carrying
 * only the values its handler needs. Because the interface is sealed, a when over it can be
 * exhaustive without an else branch, so adding a subtype makes every exhaustive when fail to
 * compile until it handles the new case.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import kotlinx.collections.immutable.ImmutableList

sealed interface MyPlaylistDetailsIntent {
    /**
     * Cases without a payload are data objects, so each is a single instance that equals only
     * itself.
     */
    data object Refresh : MyPlaylistDetailsIntent
    data class TrackClicked(val track: MediaItemUI) : MyPlaylistDetailsIntent
    data class TrackMoreOptionsClicked(val track: MediaItemUI) : MyPlaylistDetailsIntent
    data class FollowUnfollow(val following: Boolean) : MyPlaylistDetailsIntent
    /**
     * following is a nullable Boolean, so null is a third value distinct from true and false.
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
        val showRename: Boolean,
        val showEdit: Boolean,
        val pinStatus: PinStatus
    ) : MyPlaylistDetailsIntent

    data class DownloadClicked(val playlistIsSynced: Boolean) : MyPlaylistDetailsIntent

    data class AddMoreSongsClicked(val playlistId: String, val playlistName: String) :
        MyPlaylistDetailsIntent

    data class AddCollaborator(val playlistName: String, val thumbnail: String?) :
        MyPlaylistDetailsIntent

    /**
     * collaborators is an ImmutableList, whose interface has no mutating methods, so the list
     * cannot be changed through this intent.
     */
    data class SeeAllCollaborators(
        val playlistId: String,
        val playlistTitle: String,
        val myPlaylist: Boolean,
        val owner: PlaylistOwner,
        val collaborators: ImmutableList<PlaylistCollaborator>
    ) :
        MyPlaylistDetailsIntent

    data object DeletePlaylistConfirmed : MyPlaylistDetailsIntent

    data class ItemOptionSelected(val option: MediaOptionsDialogFragment.OptionResult) :
        MyPlaylistDetailsIntent

    data class PlaylistMenuOptionSelected(val option: PlaylistMenuBottomSheet.OptionSelected) :
        MyPlaylistDetailsIntent

    /**
     * Shuffle and play each carry a single track, and data-class equality compares them by that
     * track.
     */
    data class ShuffleClicked(val track: MediaItemUI) : MyPlaylistDetailsIntent
    data class PlayClicked(val track: MediaItemUI) : MyPlaylistDetailsIntent

}
