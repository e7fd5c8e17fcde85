/*
 * Supplies fixed composable lambdas that each draw one recently played row from hard-coded
 * arguments. Three are date headers drawn through RecentlyPlayedDateHeaderRow, and five are media
 * rows drawn through RecentlyPlayedMediaRow. None of them shares state or reads outside state, so
 * each can be invoked alone or in any order. The headers differ only in group key and styling: two
 * use Today, one of which adds titleMedium with bold weight, and one uses a Day key for a fixed
 * date with false as its second argument. Every media row passes empty click and long-click
 * handlers, so taps do nothing.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.bribevan.core.designsystem.theme.RJAppTheme

import java.time.LocalDate

/**
 * Each lambda is stored in a val on a singleton object, so every access returns the same instance
 * rather than building a new one. The media rows each vary the MediaItem arguments in a few
 * places. In every row the first argument is the second with today: in front, so __MP3_ID__/1
 * gives today:__MP3_ID__/1. The album and artist rows pass true as the third argument, where the
 * song rows pass false. The two artist rows differ only in the eighth argument, which is an image
 * URL string in one and null in the other. Only downloadedSongRow sets the ninth argument to true.
 * premiumSongRow passes twelve arguments with the last two true, while the others pass ten.
 */
internal object ComposableSingletonsRecentlyPlayedRowsKt {
    // <editor-fold desc="boldTodayHeaderRow">

    internal val boldTodayHeaderRow: @Composable (() -> Unit) = {
        RecentlyPlayedDateHeaderRow(
            groupKey = RecentlyPlayedDateGroupKey.Today,
            modifier = Modifier.fillMaxWidth(),
            style = RJAppTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
    }

    // </editor-fold>

    // <editor-fold desc="todayHeaderRow">

    internal val todayHeaderRow: @Composable (() -> Unit) = {
        RecentlyPlayedDateHeaderRow(
            groupKey = RecentlyPlayedDateGroupKey.Today,
            modifier = Modifier.fillMaxWidth()
        )
    }

    // </editor-fold>

    // <editor-fold desc="dayHeaderRow">

    internal val dayHeaderRow: @Composable (() -> Unit) = {
        RecentlyPlayedDateHeaderRow(
            groupKey = RecentlyPlayedDateGroupKey.Day(LocalDate.of(2025, 12, 28), false),
            modifier = Modifier.fillMaxWidth()
        )
    }

    // </editor-fold>

    // <editor-fold desc="premiumSongRow">

    internal val premiumSongRow: @Composable (() -> Unit) = {
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                "today:__MP3_ID__/2",
                "__MP3_ID__/2",
                false,
                null,
                "mp3",
                "--Premium Song Title--",
                "--Artist Name--",
                null,
                false,
                false,
                true,
                true
            ),
            onClick = {},
            onLongClick = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="albumRow">

    internal val albumRow: @Composable (() -> Unit) = {
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                "today:__ALBUM_ID__/9",
                "__ALBUM_ID__/9",
                true,
                null,
                "album",
                "--Album Title--",
                "--Artist Name--",
                null,
                false,
                false
            ),
            onClick = {},
            onLongClick = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="artistRowWithImage">

    internal val artistRowWithImage: @Composable (() -> Unit) = {
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                "today:__ARTIST_NAME__/Sasy",
                "__ARTIST_NAME__/Sasy",
                true,
                null,
                "artist",
                "--Artist Name--",
                "Artist",
                "https://cdn.example/artist/sasy.jpg",
                false,
                false
            ),
            onClick = {},
            onLongClick = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="artistRowWithoutImage">

    internal val artistRowWithoutImage: @Composable (() -> Unit) = {
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                "today:__ARTIST_NAME__/Sasy",
                "__ARTIST_NAME__/Sasy",
                true,
                null,
                "artist",
                "--Artist Name--",
                "Artist",
                null,
                false,
                false
            ),
            onClick = {},
            onLongClick = {}
        )
    }

    // </editor-fold>

    // <editor-fold desc="downloadedSongRow">

    internal val downloadedSongRow: @Composable (() -> Unit) = {
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                "today:__MP3_ID__/1",
                "__MP3_ID__/1",
                false,
                null,
                "mp3",
                "--Song Title--",
                "--Artist Name--",
                null,
                true,
                false
            ),
            onClick = {},
            onLongClick = {}
        )
    }

    // </editor-fold>
}
