/*
 * Holds one composable lambda that renders LiveTvRow with a fixed title and a no-op click handler.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable

internal val liveTvRowLambda: @Composable () -> Unit = {
    LiveTvRow(
        title = "Watch Now",
        iconUrl = "{url}",
        onClick = {},
    )
}
