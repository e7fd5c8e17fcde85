/*
 * Lays out two already formatted time labels in a full-width row, with elapsed time at the start
 * and duration at the end.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
private fun Preview() {
    RJPreviewAppTheme {
        TrackPositionTimestamps(
            elapsedTime = "00:13",
            trackDuration = "02:51",
        )
    }
}

/**
 * Both strings are shown as given, so a value such as 00:13 must be formatted by the caller.
 */
@Composable
fun TrackPositionTimestamps(
    elapsedTime: String,
    trackDuration: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = Spacing.XL),
    ) {
        RJText(text = elapsedTime)
        // The weighted spacer takes all the leftover width, which pushes the duration label to the
        // far edge whatever the lengths of the two texts.
        Spacer(modifier = Modifier.weight(1f))
        RJText(text = trackDuration)
    }
}
