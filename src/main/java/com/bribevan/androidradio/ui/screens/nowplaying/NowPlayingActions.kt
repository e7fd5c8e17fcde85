/*
 * Lays out one horizontal row of now-playing controls: a repeat button first, then the given
 * transport controls in list order, then a download button. SpaceBetween pushes the outer buttons
 * to the edges. The nullable repeat mode and download state each set a visibility flag for their
 * button. All callbacks pass straight through, and the row holds no state of its own.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.ui.screens.nowplaying.composables.DownloadButton
import com.bribevan.androidradio.ui.screens.nowplaying.composables.RepeatButton
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.utils.composeui.modifier.visibleOrInvisible
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun NowPlayingActions(
    repeatResolvedMode: RepeatMode?,
    isDownloadedAndReady: Boolean?,
    controls: List<TransportControlOption>,
    toggleRepeatMode: () -> Unit,
    downloadTrack: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = Spacing.XL, vertical = Spacing.S),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null mode falls back to RepeatMode.All only so the button has a value to draw; the
        // visibility flag is then false.
        RepeatButton(
            repeatMode = repeatResolvedMode ?: RepeatMode.All,
            onClick = toggleRepeatMode,
            modifier = Modifier.visibleOrInvisible(repeatResolvedMode != null),
        )
        // An empty list leaves just the two outer buttons, spread apart by SpaceBetween.
        controls.forEach { control ->
            TransportControlOption(option = control)
        }
        // With null the button gets downloaded = false and a false visibility flag; with true it
        // gets downloaded = true and is visible.
        DownloadButton(
            downloaded = isDownloadedAndReady ?: false,
            modifier = Modifier.visibleOrInvisible(isDownloadedAndReady != null),
            onClick = downloadTrack,
        )
    }
}

/**
 * Both nullable values are non-null here, so both outer buttons are visible around a single Play
 * control.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        NowPlayingActions(
            repeatResolvedMode = RepeatMode.All,
            isDownloadedAndReady = true,
            controls = listOf(TransportControlOption(TransportControl.Play, onClick = {})),
            toggleRepeatMode = {},
            downloadTrack = {},
        )
    }
}
