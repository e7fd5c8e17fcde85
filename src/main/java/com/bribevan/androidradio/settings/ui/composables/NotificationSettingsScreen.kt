/*
 * Shows the notification settings as a scrollable list of switches and turns each toggle into an
 * intent for the view model. NotificationSettingsRoute collects the view model's UI state and
 * passes it to the stateless NotificationSettingsScreen. It also listens for side effects and
 * shows their messages in a snackbar layered over the screen. NotificationSettingsScreen reads
 * every switch's value from the settings in the state and enables the switches from the state's
 * enabled flag. The two previews render the screen with filled-in settings and with null settings.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsIntent
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsSideEffect
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsUiState
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.domain.model.NotificationSettings
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun NotificationSettingsRoute(
    viewModel: NotificationSettingsViewModel,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made in the background are picked up when the screen becomes visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on viewModel, so the screen gets the same function reference on each recomposition; a
    // different view model instance produces a new reference.
    val onIntent = remember(viewModel) { viewModel::onIntent }
    // Remembered so every message goes to one host, which shows them one at a time instead of each
    // recomposition creating a fresh, empty host.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar goes away, so each message runs in its own
    // coroutine from this scope, and that scope is cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Captured during composition so the side-effect handler can resolve message ids without
    // calling stringResource, which only works inside a composable.
    val resources = LocalResources.current

    // With a Unit key this runs once each time the route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { analyticsManager.trackScreen("Notification Settings") }

    ConsumeSideEffects(viewModel.uiEvents, { effect ->
        when (effect) {
            is NotificationSettingsSideEffect.ShowMessage -> {
                scope.launch {
                    // The string is resolved only when the effect arrives, so the side effect
                    // carries just a resource id.
                    snackbarHostState.showSnackbar(resources.getString(effect.messageResId))
                }
            }
        }
    })

    // The Box lets the snackbar host overlay the bottom of the screen instead of taking layout
    // space below the list.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        NotificationSettingsScreen(
            uiState = state,
            onIntent = onIntent,
            onUpClicked = onUpClicked,
            modifier = Modifier.fillMaxSize()
        )
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

@Composable
internal fun NotificationSettingsScreen(
    uiState: NotificationSettingsUiState,
    onIntent: (NotificationSettingsIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // settings can be null, as the loading preview shows; every `== true` check below then leaves
    // the switch unchecked rather than failing.
    val settings = uiState.settings

    Column(modifier = modifier) {
        RJTopAppBar(
            title = stringResource(R.string.pref_notifications_title),
            onUpClicked = onUpClicked
        )
        // Only this inner column scrolls, so the top bar stays fixed, and the bottom padding keeps
        // the last footer clear of the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RJAppTheme.dimensions.gridunit_2)
        ) {
            // New music section
            SettingsSwitchRow(
                title = stringResource(R.string.notification_settings_new_music),
                checked = settings?.musicPush == true,
                onCheckedChange = { onIntent(NotificationSettingsIntent.MusicPushChanged(it)) },
                enabled = uiState.enabled
            )
            SettingsFooter(text = stringResource(R.string.notification_settings_new_music_footer))

            // Artists section
            SettingsSwitchRow(
                title = stringResource(R.string.notification_settings_artists),
                checked = settings?.artistPush == true,
                onCheckedChange = { onIntent(NotificationSettingsIntent.ArtistPushChanged(it)) },
                enabled = uiState.enabled
            )
            // The artists section has two switches, push and email, which send separate intents
            // and share one footer.
            SettingsSwitchRow(
                title = stringResource(R.string.notification_settings_artists_email),
                checked = settings?.artistsEmail == true,
                onCheckedChange = { onIntent(NotificationSettingsIntent.ArtistEmailChanged(it)) },
                enabled = uiState.enabled
            )
            SettingsFooter(text = stringResource(R.string.notification_settings_artists_footer))

            // Events section
            SettingsSwitchRow(
                title = stringResource(R.string.notification_settings_events),
                checked = settings?.eventsPush == true,
                onCheckedChange = { onIntent(NotificationSettingsIntent.EventsPushChanged(it)) },
                enabled = uiState.enabled
            )
            SettingsFooter(text = stringResource(R.string.notification_settings_events_footer))

            // Playlists followed by others section
            SettingsSwitchRow(
                title = stringResource(R.string.notification_settings_playlists_followed),
                checked = settings?.playlistsFollowersPush == true,
                onCheckedChange = { onIntent(NotificationSettingsIntent.PlaylistsFollowedPushChanged(it)) },
                enabled = uiState.enabled
            )
            SettingsFooter(text = stringResource(R.string.notification_settings_playlists_followed_footer))
        }
    }
}

/**
 * Uses a fully filled-in NotificationSettings with mixed true and false values so both checked and
 * unchecked switches appear in light and dark themes.
 */
@PreviewLightDark
@Composable
private fun NotificationSettingsScreenPreview() {
    RJPreviewAppTheme {
        NotificationSettingsScreen(
            uiState = NotificationSettingsUiState(
                settings = NotificationSettings(
                    musicPush = true,
                    artistPush = false,
                    artistsEmail = true,
                    eventsPush = false,
                    playlistsFollowersPush = true
                )
            ),
            onIntent = {},
            onUpClicked = {}
        )
    }
}

@PreviewLightDark
@Composable
private fun NotificationSettingsScreenLoadingPreview() {
    RJPreviewAppTheme {
        NotificationSettingsScreen(
            uiState = NotificationSettingsUiState(settings = null),
            onIntent = {},
            onUpClicked = {}
        )
    }
}
