/*
 * Supplies three fixed composable lambdas that render RecentlyPlayedScreen in its Loading, Empty
 * and Content states. Each passes empty onIntent and onBack handlers, so no interaction has any
 * effect. They share no state and can be invoked independently. The Content lambda builds its row
 * list inline from hard-coded values.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.compose.runtime.Composable

import kotlinx.collections.immutable.persistentListOf

/**
 * The Content list interleaves headers and items in display order: a Today header keyed
 * header:today, then a song item, then a Yesterday header keyed header:yesterday, then an album
 * item. Each item's first argument puts its group's prefix in front of its second argument, as in
 * yesterday:__ALBUM_ID__/2. This keeps the two item keys distinct from each other and from the
 * header keys. Only the album item sets its ninth argument to true.
 */
internal object ComposableSingletonsRecentlyPlayedScreenKt {
    // <editor-fold desc="loadingRecentlyPlayedScreen">

    internal val loadingRecentlyPlayedScreen: @Composable (() -> Unit) = {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Loading,
            onIntent = {},
            onBack = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="emptyRecentlyPlayedScreen">

    internal val emptyRecentlyPlayedScreen: @Composable (() -> Unit) = {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Empty,
            onIntent = {},
            onBack = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="contentRecentlyPlayedScreen">

    internal val contentRecentlyPlayedScreen: @Composable (() -> Unit) = {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Content(
                rows = persistentListOf(
                    RecentlyPlayedRow.DateHeader(
                        key = "header:today",
                        groupKey = RecentlyPlayedDateGroupKey.Today
                    ),
                    RecentlyPlayedRow.MediaItem(
                        "today:__MP3_ID__/1",
                        "__MP3_ID__/1",
                        false,
                        null,
                        "mp3",
                        "--Song Title--",
                        "--Artist Name--",
                        null,
                        false,
                        false
                    ),
                    RecentlyPlayedRow.DateHeader(
                        key = "header:yesterday",
                        groupKey = RecentlyPlayedDateGroupKey.Yesterday
                    ),
                    RecentlyPlayedRow.MediaItem(
                        "yesterday:__ALBUM_ID__/2",
                        "__ALBUM_ID__/2",
                        true,
                        null,
                        "album",
                        "--Album Title--",
                        "--Album Artist--",
                        null,
                        true,
                        false
                    )
                )
            ),
            onIntent = {},
            onBack = {}
        )
    }

    // </editor-fold>
}
