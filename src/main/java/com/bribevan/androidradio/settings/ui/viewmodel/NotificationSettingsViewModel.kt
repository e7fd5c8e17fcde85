/*
 * Loads the user's notification settings once at creation, then applies each toggle intent to the
 * UI state at once and sends the full settings to the server in the background. The UI state
 * changes before the server answers. confirmedSettings keeps the last copy the server accepted,
 * for rollback. updateJob lets a newer change cancel an older send, and each finished send emits a
 * message side effect.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.NotificationSettings
import com.bribevan.domain.usecase.GetNotificationSettings
import com.bribevan.domain.usecase.UpdateUsersNotificationSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
    private val updateUsersNotificationSettings: UpdateUsersNotificationSettings,
    private val getNotificationSettings: GetNotificationSettings
) : ViewModel(), SideEffect<NotificationSettingsSideEffect> by ChannelSideEffect() {
    private val _uiState = MutableStateFlow(NotificationSettingsUiState(settings = null))
    val uiState = _uiState.asStateFlow()

    /**
     * Set from the initial load and after each successful send, and restored into the UI when a
     * send fails.
     */
    private var confirmedSettings: NotificationSettings? = null
    /**
     * Kept so that the next change can cancel a send that is still running.
     */
    private var updateJob: Job? = null

    init {
        viewModelScope.launch {
            val settings = getNotificationSettings()
            confirmedSettings = settings
            _uiState.update { it.copy(settings = settings) }
        }
    }

    fun onIntent(intent: NotificationSettingsIntent) {
        // Intents that arrive before the initial load finishes are dropped, because there are no
        // settings to copy from yet.
        val current = _uiState.value.settings ?: return
        val updatedSettings = when (intent) {
            is NotificationSettingsIntent.MusicPushChanged ->
                current.copy(musicPush = intent.enabled)
            is NotificationSettingsIntent.ArtistPushChanged ->
                current.copy(artistPush = intent.enabled)
            is NotificationSettingsIntent.ArtistEmailChanged ->
                current.copy(artistsEmail = intent.enabled)
            is NotificationSettingsIntent.EventsPushChanged ->
                current.copy(eventsPush = intent.enabled)
            is NotificationSettingsIntent.PlaylistsFollowedPushChanged ->
                current.copy(playlistsFollowersPush = intent.enabled)
        }
        _uiState.update { it.copy(settings = updatedSettings) }
        // Each change is copied from state that already holds the earlier changes. For example,
        // toggling musicPush and then artistPush quickly sends a request that carries both
        // changes.
        sendSettings(updatedSettings)
    }

    private fun sendSettings(settings: NotificationSettings) {
        // Cancels the earlier send so that, in the intended flow, only the newest change's result
        // updates confirmedSettings and the UI.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val success = updateUsersNotificationSettings(
                settings.musicPush,
                settings.artistPush,
                settings.artistsEmail,
                settings.eventsPush,
                settings.playlistsFollowersPush,
            )

            // On failure, roll the UI back to the last settings the server accepted
            val messageRes = if (success) {
                confirmedSettings = settings
                R.string.notification_toast_succ
            } else {
                _uiState.update { it.copy(settings = confirmedSettings) }
                R.string.notification_toast_err
            }

            // Sent after the state update on both outcomes, so the message matches what the UI now
            // shows.
            sendEvent(NotificationSettingsSideEffect.ShowMessage(messageRes))
        }
    }
}
