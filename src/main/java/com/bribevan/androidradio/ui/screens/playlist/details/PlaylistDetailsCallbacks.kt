/*
 * A data class of lambdas that gathers the outward actions of a playlist details view: navigation,
 * playback, sharing, menus, deletion and leaving, editing, adding songs, the paywall and
 * collaborators. Code holding an instance only invokes these handlers, while whoever builds it
 * decides what each one does. No logic or state lives here beyond the function references
 * themselves.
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

/**
 * Being a data class, equality compares the lambda references, so two instances built from freshly
 * created lambdas are unequal; copy can swap a single handler and keep the rest.
 */
data class PlaylistDetailsCallbacks(
    val onBackPressed: () -> Unit,
    val onPlayMedia: (trackId: String, shuffleEnabled: Boolean, extras: Bundle) -> Unit,
    val onDeleteSuccess: () -> Unit,
    val onLeaveSuccess: () -> Unit,
    val onShareCollaborationLink: (ShareCollaborationInviteLinkInfo) -> Unit,
    val onShowPlaylistMenu: (PlaylistMenuBottomSheet.MenuOptions) -> Unit,
    val onShowItemOptions: (item: MediaItemUI) -> Unit,
    val onSharePlaylistLink: (shareSongState: SharePlaylistState) -> Unit,
    val onShareItemLink: (
        shareLink: String,
        iconUri: Uri?,
        sticker: ShareInstagramSticker,
        title: String,
        subtitle: String,
        tracking: ShareTrackingInfo?,
    ) -> Unit,
    val onShowDeleteConfirmation: () -> Unit,
    val onEditPlaylist: (screenId: String) -> Unit,
    val onOpenAddSongsSheet: (playlistId: String, screenId: String) -> Unit,
    val onNavigateToPaywall: (PaywallSource) -> Unit,
    val onAddToPlaylist: (itemId: String) -> Unit,
    val onGoToArtist: (MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) -> Unit,
    val onOpenCollaborators: (
        playlistId: String,
        playlistTitle: String,
        owner: PlaylistOwner,
        collaborators: List<PlaylistCollaborator>,
        isCollaborationPlaylist: Boolean,
    ) -> Unit,
)
