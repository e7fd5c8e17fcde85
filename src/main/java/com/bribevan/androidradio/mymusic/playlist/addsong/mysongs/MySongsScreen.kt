/*
 * Shows a picker of the user's songs and reports the chosen one to the caller. The root composable
 * collects the view model's UI state with lifecycle awareness, maps its ItemSelected events to the
 * onItemSelected callback, and hands state and an intent sink to a stateless screen. That screen
 * draws a top bar, then a loading indicator, an empty message or the song list. A tap goes to the
 * view model as an intent and comes back as an event, so the caller hears of a selection only
 * through the view model.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.mysongs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.playlist.addsong.components.AddToPlaylistSongList
import com.bribevan.androidradio.mymusic.playlist.addsong.components.SongPickerEmptyContent
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.loading.RJFullScreenLoadingContent
import com.bribevan.core.utils.android.layout.none

@Composable
fun MySongsPickerScreenRoot(
    viewModel: MySongsPickerViewModel,
    onBack: () -> Unit,
    onItemSelected: (MediaItemUI.Mp3) -> Unit,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Only ItemSelected events are handled here; each one passes its song to onItemSelected, which
    // leaves navigation to the caller.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: MySongsPickerEvent ->
        when (event) {
            is MySongsPickerEvent.ItemSelected -> onItemSelected(event.item)
        }
    })

    MySongsScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onBack = onBack,
    )
}

@Composable
private fun MySongsScreen(
    state: MySongsPickerUiState,
    onIntent: (MySongsPickerIntent) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.add_song_my_songs),
            onUpClicked = onBack,
            windowInsets = WindowInsets.none,
        )

        // Loading is matched by equality and Content by type; each state fills the space under the
        // bar.
        when (state) {
            MySongsPickerUiState.Loading -> RJFullScreenLoadingContent()
            is MySongsPickerUiState.Content -> {
                val songs = state.songs
                // An empty song list shows a message instead of a blank list.
                if (songs.isEmpty()) {
                    SongPickerEmptyContent(
                        text = stringResource(R.string.add_song_my_songs_empty),
                    )
                } else {
                    AddToPlaylistSongList(
                        songs = songs,
                        onItemClick = { onIntent(MySongsPickerIntent.OnItemClicked(it)) },
                    )
                }
            }
        }
    }
}
