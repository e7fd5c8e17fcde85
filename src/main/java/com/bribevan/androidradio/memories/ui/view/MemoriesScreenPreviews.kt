/*
 * Gives the memories screen its snackbar style and a set of private composables that draw
 * MemoriesScreen with fixed sample data. Each page preview builds one page model (Intro,
 * FavoriteSong, TopSongs, TopArtists or FavoritePodcasts). The model uses placeholder strings
 * wrapped in dashes and Uri.EMPTY images. It is passed to previewState with a step number, and the
 * result goes to MemoriesScreen. Every call passes a constant clock, zero top padding, a
 * remembered SnackbarHostState and an action handler that does nothing. The loading preview skips
 * previewState and hands MemoriesViewModel.State.Loading straight to the screen.
 */
package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.memories.data.model.ArtistItem
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.PodcastItem
import com.bribevan.androidradio.memories.data.model.SongItem
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.androidradio.memories.data.model.TopSongs
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel

// Snackbar shown by the memories screen: white container with black text and action.
internal val memoriesSnackbar: @Composable (SnackbarData) -> Unit = { data ->
    Snackbar(
        snackbarData = data,
        containerColor = Color.White,
        contentColor = Color.Black,
        actionColor = Color.Black,
    )
}

/**
 * Intro page at step 0; its headline holds a newline, so it shows two lines of text.
 */
@Composable
private fun IntroPreview() {
    // previewState turns the page model and a step number into the screen state. The step values
    // used across these previews are 0, 1, 3, 4 and 5, not a running sequence.
    val state = previewState(
        Intro(
            circleColor = previewCircleColor,
            headline = "--1403--\n--Memories--",
            lead = "--Title 2--",
            body = "--Title 3--",
            imageUri = Uri.EMPTY,
            accentColor = 0,
            backgroundColor = previewBgColor,
        ),
        step = 0,
    )
    // now returns the same 4_000L on every call, so each recomposition of this preview sees one
    // fixed time. The other previews fix 9_000L, 8_000L, 10_000L and 0L in the same way.
    MemoriesScreen(
        state = state,
        now = { 4_000L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}

/**
 * Favorite song page at step 1, drawn with a constant clock of 9_000L.
 */
@Composable
private fun FavoriteSongPreview() {
    // Both image slots, circleImageUri and mainImageUri, get Uri.EMPTY, so no real image is
    // loaded.
    val state = previewState(
        FavoriteSong(
            circleColor = previewCircleColor,
            circleImageUri = Uri.EMPTY,
            topText = "--You loved this song more than any other--",
            artistLine = "--Artist--",
            titleLine = "--Song--",
            mainImageUri = Uri.EMPTY,
            accentColor = 0,
            backgroundColor = previewBgColor,
        ),
        step = 1,
    )
    // remember keeps one SnackbarHostState across recompositions; without it each recomposition
    // would build a new host and lose any snackbar it was showing.
    MemoriesScreen(
        state = state,
        now = { 9_000L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}

@Composable
private fun TopSongsPreview() {
    // List(5) runs the lambda for index 0 to 4, and index + 1 numbers the labels from 1. So the
    // songs read "--Song 1--" through "--Song 5--", each with the matching artist label.
    val songs = List(5) { index ->
        SongItem(
            artistLine = "--Artist ${index + 1}--",
            titleLine = "--Song ${index + 1}--",
            imageUri = Uri.EMPTY,
        )
    }
    // Top songs sits at step 3 and shares previewCircleColor and previewBgColor with the other
    // pages.
    val state = previewState(
        TopSongs(
            headline = "--Your top songs--",
            circleColor = previewCircleColor,
            songs = songs,
            logoUri = Uri.EMPTY,
            accentColor = 0,
            backgroundColor = previewBgColor,
        ),
        step = 3,
    )
    MemoriesScreen(
        state = state,
        now = { 8_000L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}

@Composable
private fun TopArtistsPreview() {
    // Five artists labeled "--Artist 1--" to "--Artist 5--", built with the same index + 1
    // numbering as the songs.
    val artists = List(5) { index ->
        ArtistItem(
            imageUri = Uri.EMPTY,
            name = "--Artist ${index + 1}--",
        )
    }
    val state = previewState(
        TopArtists(
            topText = "--You enjoyed many artists--",
            headline = "--Your top artists--",
            artists = artists,
            logoUri = Uri.EMPTY,
            accentColor = 0,
            backgroundColor = previewBgColor,
        ),
        step = 5,
    )
    MemoriesScreen(
        state = state,
        now = { 9_000L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}

@Composable
private fun FavoritePodcastsPreview() {
    // Only three podcast entries, numbered 1 to 3 in both podcast name and episode title.
    val podcasts = List(3) { index ->
        PodcastItem(
            podcastName = "--Podcast ${index + 1}--",
            episodeTitle = "--Episode ${index + 1}--",
            imageUri = Uri.EMPTY,
        )
    }
    // previewCircleColor is used for both the score circle and the score ring.
    val state = previewState(
        FavoritePodcasts(
            scoreLabel = "--You loved podcasts--",
            topTitle = "--Podcasts you enjoyed--",
            primaryImageUri = Uri.EMPTY,
            scoreCircleColor = previewCircleColor,
            scoreRingColor = previewCircleColor,
            podcasts = podcasts,
            logoUri = Uri.EMPTY,
            accentColor = 0,
            backgroundColor = previewBgColor,
        ),
        step = 4,
    )
    MemoriesScreen(
        state = state,
        now = { 10_000L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}

@Composable
private fun LoadingPreview() {
    // The loading state carries no page model, so previewState is not called, and the clock is
    // fixed at 0L.
    MemoriesScreen(
        state = MemoriesViewModel.State.Loading,
        now = { 0L },
        topPadding = 0,
        snackbarHostState = remember { SnackbarHostState() },
        onAction = {},
    )
}
