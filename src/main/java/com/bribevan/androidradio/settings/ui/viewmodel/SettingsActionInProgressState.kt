/*
 * Names the long-running settings action under way, with one object for each kind of action.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

sealed interface SettingsActionInProgressState {
    data object SigningOut : SettingsActionInProgressState
    data object SendingDebugLogs : SettingsActionInProgressState
    data object ClearingRecentlyPlayed : SettingsActionInProgressState
}
