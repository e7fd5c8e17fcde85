/*
 * Holds an invite link, playlist title and optional icon URI together.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import android.net.Uri

data class ShareCollaborationInviteLinkInfo(
    val link: String,
    val playlistTitle: String,
    val iconUri: Uri?,
)
