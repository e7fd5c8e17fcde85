/*
 * Defines the one-off requests the profile view model sends to the host: browse a media item, open
 * a playlist, or show a share sheet.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import android.os.Bundle

sealed interface UserProfileSideEffect {
    /**
     * browsable is true only for playlist activity; extras carry the premium flag and track label.
     */
    data class BrowseMediaItem(
        val mediaId: String,
        val browsable: Boolean,
        val extras: Bundle,
    ) : UserProfileSideEffect

    data class NavigateToPlaylist(
        val mediaId: String,
    ) : UserProfileSideEffect

    data class ShowShareSheet(
        val shareLink: String,
        val username: String?,
        val photoUrl: String?,
    ) : UserProfileSideEffect
}
