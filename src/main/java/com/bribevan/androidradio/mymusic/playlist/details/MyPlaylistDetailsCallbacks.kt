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

/**
 * Bundled navigation / action callbacks for the playlist details screen.
 */
data class MyPlaylistDetailsCallbacks(
    val onBackPressed: () -> Unit,
    val onPlayMedia: (mediaId: String, preparePlayWhenReady: Boolean, extras: Bundle?) -> Unit,
    val onDeleteSuccess: () -> Unit,
    val onShareCollaborationLink: (ShareCollaborationInviteLinkInfo) -> Unit,
    val onShowPlaylistMenu: (PlaylistMenuBottomSheet.MenuOptions) -> Unit,
    val onShowItemOptions: (MediaItemUI) -> Unit,
    val onSharePlaylistLink: (SharePlaylistState) -> Unit,
    val onShareItemLink: (itemId: String, imageUri: Uri?, sticker: ShareInstagramSticker, itemType: String, url: String, trackingInfo: ShareTrackingInfo?) -> Unit,
    val onShowDeleteConfirmation: () -> Unit,
    val onEditPlaylist: (playlistId: String) -> Unit,
    val onOpenAddSongsSheet: (playlistId: String, title: String) -> Unit,
    val onNavigateToPaywall: (source: PaywallSource) -> Unit,
    val onAddToPlaylist: (mediaId: String) -> Unit,
    val onGoToArtist: (MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) -> Unit,
    val onOpenCollaborators: (playlistId: String, playlistTitle: String, owner: PlaylistOwner, collaborators: List<PlaylistCollaborator>, canReorder: Boolean) -> Unit,
)
