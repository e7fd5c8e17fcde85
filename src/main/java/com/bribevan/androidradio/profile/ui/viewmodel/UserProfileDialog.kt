/*
 * Closed set of dialogs the profile screen can show.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed interface UserProfileDialog {
    data object UsernameRequired : UserProfileDialog
    data object ConfirmUnfollow : UserProfileDialog
}
