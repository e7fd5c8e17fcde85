/*
 * Holds a single composable lambda that renders GridSquare with three fixed items and an empty
 * click handler, so the grid can be shown without live data.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf

/**
 * Only the second item sets showLiveBadge, and the third omits subtitle, leaving it at its
 * default.
 */
internal val gridSquareLambda: @Composable () -> Unit = {
    GridSquare(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "Top Songs", subtitle = "Weekly"),
            SliderItem(id = "2", image = "{url}", title = "Top Videos", subtitle = "Weekly", showLiveBadge = true),
            SliderItem(id = "3", image = "{url}", title = "New Releases"),
        ),
        onItemClick = {},
    )
}
