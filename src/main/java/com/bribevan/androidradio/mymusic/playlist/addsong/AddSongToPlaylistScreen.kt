/*
 * Shows the screen for adding songs to a playlist and connects it to a view model. The root
 * composable collects the view model's state in a lifecycle-aware way, maps one-shot UI events to
 * navigation callbacks, and wraps each user action as an intent. The stateless screen below it
 * switches on the two state variants. Normal shows three source rows, and Search shows the result
 * list with an optional loading spinner. The search bar's text and focused look come only from
 * that state, so focus changes made here are always paired with an intent.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.playlist.addsong.components.AddToPlaylistSongList
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.list.RJNavigationRow
import com.bribevan.core.utils.android.layout.none

@Composable
fun AddSongToPlaylistScreenRoot(
    viewModel: AddSongToPlaylistViewModel,
    callbacks: AddSongToPlaylistCallbacks,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    // remember keeps one FocusRequester across recompositions. It is passed to the search bar so
    // that onFocusSearch can move focus into it.
    val searchFocusRequester = remember { FocusRequester() }
    // Each event from uiEvents triggers exactly one callback, one branch per event type.
    // ItemSelected hands its item to the caller, and the other three events are plain navigation
    // requests.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: AddSongToPlaylistEvent ->
        when (event) {
            is AddSongToPlaylistEvent.ItemSelected -> callbacks.onItemSelected(event.item)
            AddSongToPlaylistEvent.NavigateToSuggestedSongs -> callbacks.onSuggestedSongsClicked()
            AddSongToPlaylistEvent.NavigateToRecentlyPlayed -> callbacks.onRecentlyPlayedClicked()
            AddSongToPlaylistEvent.NavigateToMySongs -> callbacks.onMySongsClicked()
        }
    })
    // The lambdas only forward input as intents. The exception is focus: the requester takes focus
    // before OnSearchFocused is sent, and the focus manager clears it before OnCancelSearch is
    // sent, so the focus change happens in the UI alongside the intent.
    AddSongToPlaylistScreen(
        state = state,
        searchFocusRequester = searchFocusRequester,
        onQueryChanged = { viewModel.onIntent(AddSongToPlaylistIntent.Search(it)) },
        onFocusSearch = {
            searchFocusRequester.requestFocus()
            viewModel.onIntent(AddSongToPlaylistIntent.OnSearchFocused)
        },
        onCancelSearch = {
            focusManager.clearFocus()
            viewModel.onIntent(AddSongToPlaylistIntent.OnCancelSearch)
        },
        onItemClick = { viewModel.onIntent(AddSongToPlaylistIntent.OnItemClicked(it)) },
        onSuggestedSongsClick = { viewModel.onIntent(AddSongToPlaylistIntent.OnSuggestedSongsClicked) },
        onRecentlyPlayedClick = { viewModel.onIntent(AddSongToPlaylistIntent.OnRecentlyPlayedClicked) },
        onMySongsClick = { viewModel.onIntent(AddSongToPlaylistIntent.OnMySongsClicked) },
    )
}

@Composable
private fun AddSongToPlaylistScreen(
    state: AddSongToPlaylistUiState,
    searchFocusRequester: FocusRequester,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    onItemClick: (MediaItemUI.Mp3) -> Unit,
    onSuggestedSongsClick: () -> Unit,
    onRecentlyPlayedClick: () -> Unit,
    onMySongsClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.add_to_playlist_title, state.playlistName),
            windowInsets = WindowInsets.none,
        )
        // Normal carries no query, so the bar shows an empty string there. In Search the text
        // comes from state.query, so typed text appears only after the view model republishes it
        // following a Search intent.
        val searchQuery =
            when (state) {
                is AddSongToPlaylistUiState.Normal -> ""
                is AddSongToPlaylistUiState.Search -> state.query
            }
        SearchBarContainer(
            searchTerm = searchQuery,
            hintMessageRes = R.string.add_song_search_placeholder,
            focusRequester = searchFocusRequester,
            isSearchFocused = state is AddSongToPlaylistUiState.Search,
            onCancelSearch = onCancelSearch,
            onQueryChanged = onQueryChanged,
            onFocusSearch = onFocusSearch,
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        )
        // The area below the bar changes with the variant. Normal shows the source rows, and
        // Search replaces them with the result list.
        when (state) {
            is AddSongToPlaylistUiState.Normal ->
                AddSongSourceOptions(
                    onSuggestedSongsClick = onSuggestedSongsClick,
                    onRecentlyPlayedClick = onRecentlyPlayedClick,
                    onMySongsClick = onMySongsClick,
                )

            is AddSongToPlaylistUiState.Search -> AddSongSearchMode(state, onItemClick)
        }
    }
}

@Composable
private fun AddSongSearchMode(
    state: AddSongToPlaylistUiState.Search,
    onItemClick: (MediaItemUI.Mp3) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        AddToPlaylistSongList(
            songs = state.results,
            onItemClick = onItemClick,
        )
        // The spinner is drawn after the list inside the Box, so it sits centred on top of the
        // results. Any earlier results stay visible while isLoading is true.
        if (state.isLoading) {
            RJCircularIndicator(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .padding(RJAppTheme.dimensions.gridunit_2),
            )
        }
    }
}

@Composable
private fun AddSongSourceOptions(
    onSuggestedSongsClick: () -> Unit,
    onRecentlyPlayedClick: () -> Unit,
    onMySongsClick: () -> Unit,
) {
    // heightIn sets only a minimum height, and the column grows as needed to fit all three rows
    // and their dividers.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.gridunit_7_5)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(top = RJAppTheme.dimensions.gridunit_1_5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The rows only forward clicks. Navigation happens later, when the view model sends the
        // matching event back to the root's ConsumeSideEffects handler.
        RJNavigationRow(
            title = stringResource(R.string.add_song_suggested_songs),
            leadingIcon = RJIcons.like,
            onClick = onSuggestedSongsClick,
        )
        RJDivider()
        RJNavigationRow(
            title = stringResource(R.string.add_song_recently_played),
            leadingIcon = RJDrawable.DrawableRes(R.drawable.ic_timer),
            onClick = onRecentlyPlayedClick,
        )
        RJDivider()
        RJNavigationRow(
            title = stringResource(R.string.add_song_my_songs),
            leadingIcon = RJIcons.song,
            onClick = onMySongsClick,
        )
        // A divider also follows the last row, so each of the three rows has one beneath it.
        RJDivider()
    }
}
