/*
 * Defines the closed set of one-off events a playlist details screen can emit, each carrying only
 * the data a receiver needs to act on it: show a message, navigate, play, edit, share, or open
 * menus and sheets. Because the interface is sealed, a when over it can be exhaustive, so adding a
 * new case makes every such when handle it.
 */
package com.bribevan.androidradio.mymusic.playlist.details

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

internal sealed interface MyPlaylistDetailsEvent {
    data class Message(val value: MyPlaylistDetailsMessage) : MyPlaylistDetailsEvent
    data class NavigateToPaywall(val source: PaywallSource) : MyPlaylistDetailsEvent

    /**
     * These two cases carry no data, so as data objects each is a single shared instance with a
     * readable toString.
     */
    data object DeleteSuccess : MyPlaylistDetailsEvent
    data object ShowDeleteConfirmation : MyPlaylistDetailsEvent

    data class EditPlaylist(val mediaId: String) : MyPlaylistDetailsEvent

    /**
     * Bundle does not override equals, so two PlayMedia values with the same id and flag but
     * separate Bundle objects compare unequal.
     */
    data class PlayMedia(val mediaId: String, val browsable: Boolean, val extras: Bundle) : MyPlaylistDetailsEvent
    data class AddToPlaylist(val mediaId: String) : MyPlaylistDetailsEvent

    data class ShowItemOptions(val item: MediaItemUI) : MyPlaylistDetailsEvent
    data class ShowPlaylistMenu(val options: PlaylistMenuBottomSheet.MenuOptions) : MyPlaylistDetailsEvent

    data class GoToArtist(val option: MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) : MyPlaylistDetailsEvent
    /**
     * The collaborator list is an ImmutableList, so it has no mutating methods for a receiver to
     * call.
     */
    data class OpenCollaborators(
        val playlistId: String,
        val playlistTitle: String,
        val owner: PlaylistOwner,
        val collaborators: ImmutableList<PlaylistCollaborator>,
        val myPlaylist: Boolean,
    ) : MyPlaylistDetailsEvent

    data class OpenAddSongsSheet(
        val playlistId: String,
        val playlistName: String,
    ) : MyPlaylistDetailsEvent

    data class SharePlaylistLink(val state: SharePlaylistState) : MyPlaylistDetailsEvent
    data class ShareCollaborationLink(val shareInfo: ShareCollaborationInviteLinkInfo) : MyPlaylistDetailsEvent

    /**
     * iconUri and tracking are nullable, so a receiver must handle a share with no icon or no
     * tracking info.
     */
    data class ShareItemLink(
        val shareLink: String,
        val iconUri: Uri?,
        val sticker: ShareInstagramSticker,
        val title: String,
        val subtitle: String,
        val tracking: ShareTrackingInfo?,
    ) : MyPlaylistDetailsEvent
}
