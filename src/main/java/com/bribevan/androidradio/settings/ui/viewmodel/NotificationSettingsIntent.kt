/*
 * Intents carry a notification switch's new state, with one type per switch; the side effect asks
 * the screen to show a string resource as a message.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import androidx.annotation.StringRes

/** A switch of the notification settings screen was set to [enabled]. */
sealed interface NotificationSettingsIntent {
    /**
     * Declared on the interface so a handler can read the new state without matching on the type.
     */
    val enabled: Boolean

    data class MusicPushChanged(override val enabled: Boolean) : NotificationSettingsIntent
    data class ArtistPushChanged(override val enabled: Boolean) : NotificationSettingsIntent
    data class ArtistEmailChanged(override val enabled: Boolean) : NotificationSettingsIntent
    data class EventsPushChanged(override val enabled: Boolean) : NotificationSettingsIntent
    data class PlaylistsFollowedPushChanged(override val enabled: Boolean) : NotificationSettingsIntent
}

sealed interface NotificationSettingsSideEffect {
    data class ShowMessage(@StringRes val messageResId: Int) : NotificationSettingsSideEffect
}
