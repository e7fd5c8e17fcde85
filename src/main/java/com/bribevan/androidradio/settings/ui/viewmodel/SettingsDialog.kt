/*
 * Identifies which confirmation dialog to show, with one object for each action that needs the
 * user to confirm.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

sealed interface SettingsDialog {
    data object ConfirmClearSearchHistory : SettingsDialog
    data object ConfirmClearRecentlyPlayed : SettingsDialog
    data object ConfirmDeleteDownloads : SettingsDialog
    data object ConfirmLogout : SettingsDialog
}
