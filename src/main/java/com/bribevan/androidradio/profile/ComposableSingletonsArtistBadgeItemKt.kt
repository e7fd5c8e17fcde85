/*
 * Three composable samples, each building an ArtistBadgeItem inline and rendering it in the Row
 * layout.
 */
package com.bribevan.androidradio.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.bribevan.core.ui.lazylayout.ItemLayout

/**
 * This sample has a month and passes no options callback.
 */
internal val artistBadgeRowSample: @Composable () -> Unit = {
    ArtistBadgeItem(
        id = "artist/sogand",
        name = "Sogand",
        photoUrl = "{url}",
        badgeUrl = "{url}",
        month = "October 2026",
        backgroundColor = Color(0xFFD4AA28),
    ).Content(layout = ItemLayout.Row)
}
/**
 * The null month makes the rank line show only the top-percent label. The name is long enough to
 * wrap to two lines.
 */
internal val longNameArtistBadgeRowSample: @Composable () -> Unit = {
    ArtistBadgeItem(
        id = "artist/long",
        name = "An Artist With A Very Long Name That Wraps",
        photoUrl = "{url}",
        badgeUrl = "{url}",
        month = null,
        backgroundColor = Color(0xFF2E6FD8),
    ).Content(layout = ItemLayout.Row)
}
/**
 * shareEnabled turns on long press, and the non-null onMoreClick shows the options button with the
 * wider end padding.
 */
internal val shareableArtistBadgeRowSample: @Composable () -> Unit = {
    ArtistBadgeItem(
        id = "artist/sogand",
        name = "Sogand",
        photoUrl = "{url}",
        badgeUrl = "{url}",
        month = "October 2026",
        backgroundColor = Color(0xFFD4AA28),
        shareEnabled = true,
    ).Content(
        layout = ItemLayout.Row,
        onMoreClick = {},
        modifier = Modifier,
    )
}
