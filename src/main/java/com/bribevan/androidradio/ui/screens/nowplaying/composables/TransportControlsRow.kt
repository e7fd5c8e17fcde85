/*
 * Draws the now-playing transport row from a TransportControls value: skip-previous, play/pause
 * and skip-next buttons side by side and centred. Each button takes its callback, enabled flag and
 * drawable straight from that value, so a new value passed in changes what is shown on
 * recomposition. No state is kept here. A disabled button is both non-clickable and tinted dim
 * white, because both come from the same flag.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.composables.buttons.RJIconButton
import com.bribevan.androidradio.ui.composables.extensions.visibleOrInvisible
import com.bribevan.androidradio.ui.theme.BribeVanPreviewTheme
import com.bribevan.androidradio.ui.theme.Spacing

/**
 * White at 30% opacity, the tint for any icon whose enabled flag is false; enabled icons use
 * opaque white.
 */
private val DISABLED_COLOR = Color.White.copy(alpha = 0.3f)

@Composable
fun TransportControlsRow(
    controls: TransportControls,
    onSkipToPrevious: () -> Unit,
    onSkipToNext: () -> Unit,
    onPlayPause: () -> Unit
) {
    // wrapContentSize makes the row only as wide as its three buttons, so the parent decides where
    // the cluster sits.
    Row(
        modifier = Modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // skipToPreviousVisible is handed to visibleOrInvisible, while skipToPreviousEnabled
        // drives both isEnabled and the tint, so a visible but disabled button is drawn dimmed.
        RJIconButton(
            onClick = onSkipToPrevious,
            modifier = Modifier
                .wrapContentSize()
                .visibleOrInvisible(controls.skipToPreviousVisible),
            isEnabled = controls.skipToPreviousEnabled,
            icon = {
                Icon(
                    painter = painterResource(id = controls.skipPrevious),
                    contentDescription = "skipPrevious",
                    modifier = Modifier.size(48.dp),
                    tint = if (controls.skipToPreviousEnabled) Color.White else DISABLED_COLOR
                )
            }
        )
        // Play/pause has no visibility flag and is always drawn. Its 64dp icon is larger than the
        // 48dp skip icons, and the Spacing.M horizontal padding separates it from the skip
        // buttons.
        RJIconButton(
            onClick = onPlayPause,
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = Spacing.M),
            isEnabled = controls.playPauseEnabled,
            icon = {
                Icon(
                    painter = painterResource(id = controls.playPause),
                    contentDescription = "playPause",
                    modifier = Modifier.size(64.dp),
                    tint = if (controls.playPauseEnabled) Color.White else DISABLED_COLOR
                )
            }
        )
        // Mirrors the skip-previous button, reading the skipToNext flags and the skipNext
        // drawable.
        RJIconButton(
            onClick = onSkipToNext,
            modifier = Modifier
                .wrapContentSize()
                .visibleOrInvisible(controls.skipToNextVisible),
            isEnabled = controls.skipToNextEnabled,
            icon = {
                Icon(
                    painter = painterResource(id = controls.skipNext),
                    contentDescription = "skipNext",
                    modifier = Modifier.size(48.dp),
                    tint = if (controls.skipToNextEnabled) Color.White else DISABLED_COLOR
                )
            }
        )
    }
}

/**
 * Both skips are enabled and play/pause is disabled, so one render shows the white and dimmed
 * tints side by side; the callbacks do nothing.
 */
@Preview(name = "LightPreview")
@Composable
private fun Preview() {
    BribeVanPreviewTheme {
        TransportControlsRow(
            controls = TransportControls(
                skipNext = R.drawable.ic_skip_next,
                skipPrevious = R.drawable.ic_skip_previous,
                playPause = R.drawable.ic_play,
                skipToNextEnabled = true,
                skipToPreviousEnabled = true,
                playPauseEnabled = false,
                skipToNextVisible = true,
                skipToPreviousVisible = true
            ),
            onSkipToNext = {},
            onSkipToPrevious = {},
            onPlayPause = {}
        )
    }
}
