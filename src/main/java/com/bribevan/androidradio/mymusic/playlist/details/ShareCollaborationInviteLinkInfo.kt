/*
 * Holds an invite link with the playlist title and an optional icon.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import android.net.Uri

data class ShareCollaborationInviteLinkInfo(
    val link: String,
    val playlistTitle: String,
    val iconUri: Uri?,
)
