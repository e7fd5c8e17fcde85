/*
 * Shows a track's elapsed time and total duration on one full-width, horizontally padded row,
 * pushed to opposite edges. Both values arrive as already-formatted strings. A preview renders
 * sample values.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun TrackPositionTimestamps(
    elapsedTime: String,
    trackDuration: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
    ) {
        RJText(text = elapsedTime)
        // The weighted spacer takes all the leftover width, so elapsed time stays at the start and
        // duration at the end whatever the string lengths.
        Spacer(modifier = Modifier.weight(1f))
        RJText(text = trackDuration)
    }
}

@Preview
@Composable
private fun PreviewTrackPositionTimestamps() {
    RJPreviewAppTheme {
        TrackPositionTimestamps(
            elapsedTime = "01:30",
            trackDuration = "03:16"
        )
    }
}
