/*
 * Keeps two composable lambdas as singleton values. One draws SelectPlayLimitReachedBanner inside
 * a lazy list item. The other renders PlaylistDetailsScreen from a fixed, fully loaded sample
 * state: one Mp3 item, a single blue wallpaper color, no followers, and a logged-in user. It
 * passes ten empty callbacks by position, and the seventh of them takes three parameters. Because
 * the lambdas are stored in properties of an object, each is created once when the object is first
 * initialized and then reused.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.persistentListOf

/**
 * The backticked name contains a dollar sign, so Kotlin code must quote it with backticks to refer
 * to it. Both properties are internal, so only code in the same module can reach them.
 */
object `ComposableSingletons$PlaylistDetailsScreenKt` {
    /**
     * LazyItemScope is the receiver, so this lambda can only be invoked with a lazy item scope,
     * such as inside item { } of a LazyColumn. The banner uses wrapContentWidth, so it is only as
     * wide as its content. It is padded by 1.5 grid units horizontally and 1 grid unit vertically,
     * taken from the RJAppTheme dimensions.
     */
    internal val selectPlayLimitReachedBanner: @Composable LazyItemScope.() -> Unit = {
        SelectPlayLimitReachedBanner(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_1_5,
                    vertical = RJAppTheme.dimensions.gridunit_1
                )
        )
    }

    // Playlist screen filled with sample data and no-op callbacks.
    internal val samplePlaylistDetailsScreen: @Composable () -> Unit = {
        PlaylistDetailsScreen(
            PlaylistDetailsScreenState(
                isLoading = false,
                data = PlaylistDetailsDataState(
                    id = "",
                    title = "title",
                    author = "Sample Author",
                    thumbnailAddress = "descr",
                    bigThumbnailAddress = null,
                    items = persistentListOf(
                        MediaItemUI.Mp3(
                            1L,
                            1,
                            "",
                            null,
                            false,
                            true,
                            false,
                            null,
                            null,
                            "",
                            "",
                            "",
                            "Hello",
                            persistentListOf(),
                            null,
                        )
                    ),
                    canLoadMore = false,
                    isManaged = true,
                    wallpaperColors = persistentListOf<Color>(
                        Color.Blue
                    ),
                    isDownloading = false,
                    downloadProgress = 0.0,
                    followersCount = 0,
                    lastUpdated = null
                ),
                isUserLoggedIn = true
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _, _ -> },
            {},
            {},
            {}
        )
    }
}
