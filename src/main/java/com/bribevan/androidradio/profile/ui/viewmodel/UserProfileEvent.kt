/*
 * ShowShareDialog is the only event; only its shareLink is non-null.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed class UserProfileEvent {
    data class ShowShareDialog(
        val userName: String?,
        val profileImageUrl: String?,
        val shareLink: String,
    ) : UserProfileEvent()
}
