/*
 * Lists the settings operations that can be in progress: signing out or clearing recently played.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

sealed interface SettingsLoadingState {
    data object SigningOut : SettingsLoadingState
    data object ClearingRecentlyPlayed : SettingsLoadingState
}
