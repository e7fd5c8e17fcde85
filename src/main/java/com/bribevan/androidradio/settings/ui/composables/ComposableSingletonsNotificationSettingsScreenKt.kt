package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsUiState
import com.bribevan.domain.model.NotificationSettings

/**
 * Notification settings screen with settings present.
 */
@Suppress("ktlint:standard:function-naming")
internal val notificationSettingsScreenLambda: @Composable () -> Unit =
    {
        val state =
            NotificationSettingsUiState(
                settings =
                    NotificationSettings(
                        musicPush = true,
                        artistPush = true,
                        artistsEmail = false,
                        eventsPush = true,
                        playlistsFollowersPush = true,
                    ),
            )
        NotificationSettingsScreen(
            uiState = state,
            onIntent = {},
            onUpClicked = {},
            modifier = Modifier.fillMaxSize(),
        )
    }

/**
 * Notification settings screen with no settings.
 */
@Suppress("ktlint:standard:function-naming")
internal val notificationSettingsScreenEmptyLambda: @Composable () -> Unit =
    {
        val state =
            NotificationSettingsUiState(
                settings = null,
            )
        NotificationSettingsScreen(
            uiState = state,
            onIntent = {},
            onUpClicked = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
