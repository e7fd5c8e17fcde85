/*
 * Defines the closed set of events the playlist details screen can emit, each carrying only the
 * data its handler needs, such as ids, share payloads or menu options. Because the interface is
 * sealed, a when expression over it must cover every subtype, so adding one makes each such when
 * fail to compile until it is handled.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import android.net.Uri
import android.os.Bundle

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner

import kotlinx.collections.immutable.ImmutableList

sealed interface PlaylistDetailsUiEvent {
    data class ShowItemOptions(val item: MediaItemUI) : PlaylistDetailsUiEvent

    data class OpenAddSongsSheet(
        val playlistId: String,
        val playlistName: String,
    ) : PlaylistDetailsUiEvent

    /**
     * The collaborators are an ImmutableList, so handlers cannot change the list through this
     * event.
     */
    data class OpenCollaborators(
        val playlistId: String,
        val playlistTitle: String,
        val owner: PlaylistOwner,
        val collaborators: ImmutableList<PlaylistCollaborator>,
        val myPlaylist: Boolean,
    ) : PlaylistDetailsUiEvent

    data class NavigateToPaywall(val source: PaywallSource) : PlaylistDetailsUiEvent

    /**
     * These data objects carry no payload, so every emission of one is the same instance.
     */
    data object ShowDeleteConfirmation : PlaylistDetailsUiEvent

    data object DeleteSuccess : PlaylistDetailsUiEvent
    data object LeaveSuccess : PlaylistDetailsUiEvent

    data class ShowPlaylistMenu(val options: PlaylistMenuBottomSheet.MenuOptions) : PlaylistDetailsUiEvent

    data class SharePlaylistLink(val state: SharePlaylistState) : PlaylistDetailsUiEvent

    data class ShareCollaborationLink(val shareInfo: ShareCollaborationInviteLinkInfo) : PlaylistDetailsUiEvent

    /**
     * The icon and tracking info may be absent, so handlers must cope with null for either.
     */
    data class ShareItemLink(
        val shareLink: String,
        val iconUri: Uri?,
        val sticker: ShareInstagramSticker,
        val title: String,
        val subtitle: String,
        val tracking: ShareTrackingInfo?,
    ) : PlaylistDetailsUiEvent

    data class EditPlaylist(val mediaId: String) : PlaylistDetailsUiEvent

    data class AddToPlaylist(val mediaId: String) : PlaylistDetailsUiEvent

    /**
     * Bundle does not override equals, so two PlayMedia events compare equal only when they share
     * the same extras instance.
     */
    data class PlayMedia(
        val mediaId: String,
        val browsable: Boolean,
        val extras: Bundle,
    ) : PlaylistDetailsUiEvent

    data class GoToArtist(val option: MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) : PlaylistDetailsUiEvent

    data class Message(val value: PlaylistDetailsMessage) : PlaylistDetailsUiEvent
}
