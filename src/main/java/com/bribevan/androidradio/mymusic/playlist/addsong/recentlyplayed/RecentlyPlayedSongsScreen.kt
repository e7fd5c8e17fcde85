/*
 * Shows a picker of recently played songs that can be added to a playlist. The root composable
 * collects the view model's UI state in a lifecycle-aware way and passes selection events from the
 * view model on to the caller. The private screen draws a top bar, then a loading indicator, an
 * empty message or a clickable song list. A click goes to the view model as an intent, and
 * selection reaches onItemSelected only when the view model answers with an ItemSelected event.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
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
fun RecentlyPlayedSongsPickerScreenRoot(
    viewModel: RecentlyPlayedSongsPickerViewModel,
    onBack: () -> Unit,
    onItemSelected: (MediaItemUI.Mp3) -> Unit
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The selection comes from the uiEvents stream, not from state, so the caller is told only
    // when the view model emits ItemSelected.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: RecentlyPlayedSongsPickerEvent ->
        when (event) {
            is RecentlyPlayedSongsPickerEvent.ItemSelected -> onItemSelected(event.item)
        }
    })
    RecentlyPlayedSongsScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onBack = onBack
    )
}

@Composable
private fun RecentlyPlayedSongsScreen(
    state: RecentlyPlayedSongsPickerUiState,
    onIntent: (RecentlyPlayedSongsPickerIntent) -> Unit,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RJTopAppBar(
            title = stringResource(R.string.add_song_recently_played),
            onUpClicked = onBack,
            windowInsets = WindowInsets.none
        )
        // Loading shows only the full-screen loader; Content then branches on whether any songs
        // came back.
        when (state) {
            RecentlyPlayedSongsPickerUiState.Loading -> {
                RJFullScreenLoadingContent()
            }
            is RecentlyPlayedSongsPickerUiState.Content -> {
                // An empty song list shows the empty-state message instead of an empty list.
                if (state.songs.isEmpty()) {
                    SongPickerEmptyContent(
                        text = stringResource(R.string.add_song_recently_played_empty)
                    )
                } else {
                    AddToPlaylistSongList(
                        songs = state.songs,
                        onItemClick = { onIntent(RecentlyPlayedSongsPickerIntent.OnItemClicked(it)) }
                    )
                }
            }
        }
    }
}
