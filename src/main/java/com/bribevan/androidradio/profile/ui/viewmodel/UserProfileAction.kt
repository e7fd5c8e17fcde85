/*
 * Sealed set of exactly two singleton actions, so when-branches can be exhaustive.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed class UserProfileAction {
        object LoadProfile : UserProfileAction()

        object MoreClicked : UserProfileAction()
}
