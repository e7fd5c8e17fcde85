/*
 * Holds one composable lambda that renders MenuRows with three fixed entries and a no-op click
 * handler.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf

/**
 * Each entry passes null positionally as its third argument.
 */
internal val menuRowsLambda: @Composable () -> Unit = {
    MenuRows(
        items = persistentListOf(
            MenuRowItem(id = "mp3s", title = "Songs", null),
            MenuRowItem(id = "videos", title = "Videos", null),
            MenuRowItem(id = "podcasts", title = "Podcasts", null),
        ),
        onItemClick = {},
    )
}
