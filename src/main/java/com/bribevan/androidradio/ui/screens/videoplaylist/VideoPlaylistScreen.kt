/*
 * Shows a playlist's details by binding a view model, fetched through Koin with the media id as
 * its parameter, to the shared playlist details screen. The view model's state is collected while
 * the lifecycle is active and passed down. Its one-shot events are consumed here, and user actions
 * go either to view model methods or to the caller's callbacks.
 */
package com.bribevan.androidradio.ui.screens.videoplaylist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsEvent
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistDetailsScreen
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects

@Suppress("ktlint:standard:function-naming")
@Composable
fun VideoPlaylistScreen(
    mediaId: String,
    viewModel: VideoPlaylistDetailsViewModel = koinViewModel { parametersOf(mediaId) },
    navigateToPaywall: () -> Unit,
    onItemMoreOptionsClicked: (MediaItemUI) -> Unit,
    play: (String, Boolean, PlaybackTrigger) -> Unit,
    sharePlaylist: (SharePlaylistState) -> Unit,
    onBackPressed: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Lets the event consumer call the latest paywall callback without restarting when the caller
    // passes a new lambda.
    val currentNavigateToPaywall by rememberUpdatedState(navigateToPaywall)

    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            is PlaylistDetailsEvent.PinError -> Unit
            // A pin error is dropped here, while a paywall event triggers navigation.
            PlaylistDetailsEvent.Paywall -> currentNavigateToPaywall()
        }
    })

    // Arguments are positional, so their order must match the screen's parameters; the empty
    // lambda makes that action do nothing here.
    PlaylistDetailsScreen(
        state,
        onItemMoreOptionsClicked,
        viewModel::showMoreOptions,
        {},
        viewModel::removeAllDownloadedTracks,
        onBackPressed,
        viewModel::removeTracksFromMyMusicLibrary,
        play,
        sharePlaylist,
    )
}
