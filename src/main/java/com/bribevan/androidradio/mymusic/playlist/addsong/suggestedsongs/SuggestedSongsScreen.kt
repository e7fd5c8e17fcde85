/*
 * Shows the suggested-songs picker used when adding a song to a playlist. A root composable
 * collects the view model's UI state and its one-off events, then passes plain state and an intent
 * callback to a stateless screen. That screen draws a top bar above loading, error, empty or
 * song-list content, chosen by the state's type. Clicks and retries go back to the view model as
 * intents, and the caller hears of a selection only through an ItemSelected event.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.playlist.addsong.components.AddToPlaylistSongList
import com.bribevan.androidradio.mymusic.playlist.addsong.components.SongPickerEmptyContent
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.loading.RJFullScreenLoadingContent
import com.bribevan.core.utils.android.layout.none

@Composable
fun SuggestedSongsPickerScreenRoot(
    viewModel: SuggestedSongsPickerViewModel,
    onBack: () -> Unit,
    onItemSelected: (MediaItemUI.Mp3) -> Unit,
) {
    // State is collected only while the lifecycle is at least STARTED, so updates stop while the
    // screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Events are handled apart from state; each ItemSelected is passed to onItemSelected, so what
    // happens after a pick stays with the caller.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: SuggestedSongsPickerEvent ->
        when (event) {
            is SuggestedSongsPickerEvent.ItemSelected -> onItemSelected(event.item)
        }
    })
    // The screen gets only the state, the view model's onIntent reference and the back callback,
    // never the view model itself.
    SuggestedSongsScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onBack = onBack,
    )
}

@Composable
private fun SuggestedSongsScreen(
    state: SuggestedSongsPickerUiState,
    onIntent: (SuggestedSongsPickerIntent) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.add_song_suggested_songs),
            onUpClicked = onBack,
            windowInsets = WindowInsets.none,
        )
        // Exactly one branch renders below the bar, picked by the state's subtype.
        when (state) {
            SuggestedSongsPickerUiState.Loading -> RJFullScreenLoadingContent()
            is SuggestedSongsPickerUiState.Error -> SuggestedSongsErrorState(
                isOffline = state.isOffline,
                retry = { onIntent(SuggestedSongsPickerIntent.Retry) },
            )
            is SuggestedSongsPickerUiState.Content -> if (state.songs.isEmpty()) {
                // A loaded but empty list shows a message instead of a blank area.
                SongPickerEmptyContent(
                    text = stringResource(R.string.add_song_suggested_empty),
                )
            } else {
                AddToPlaylistSongList(
                    songs = state.songs,
                    onItemClick = { onIntent(SuggestedSongsPickerIntent.OnItemClicked(it)) },
                )
            }
        }
    }
}

@Composable
private fun SuggestedSongsErrorState(
    isOffline: Boolean,
    retry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.surface)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Offline errors get the connectivity message; any other error gets the general one.
        RJText(
            text = stringResource(
                if (isOffline) R.string.offline_error_msg else R.string.general_error,
            ),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(height = RJAppTheme.dimensions.gridunit_3))
        RJButton(
            onClick = retry,
            modifier = Modifier.widthIn(min = RJAppTheme.dimensions.gridunit_15),
        ) {
            RJText(stringResource(R.string.retry))
        }
    }
}
