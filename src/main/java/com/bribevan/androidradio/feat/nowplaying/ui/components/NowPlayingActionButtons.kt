/*
 * Lays out one row of now-playing actions: a repeat toggle first, then one button per transport
 * option in list order, then a download button last. Nullable state doubles as availability: a
 * null repeat mode or download status turns off that button's visibility flag, while a fallback
 * value is still passed so the button has something to render. Clicks go straight to the caller's
 * lambdas, and the row holds no state of its own.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.DownloadButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.RepeatButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.utils.composeui.modifier.visibleOrInvisible

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Shifts the two end buttons outward by this amount, repeat to the left and download to the right;
 * offset moves only the drawing, so the row's measured spacing stays the same.
 */
private val OuterButtonOffset = 9.dp

@Composable
fun NowPlayingActionButtons(
    repeatMode: RepeatMode?,
    isTrackDownloaded: Boolean?,
    controls: ImmutableList<TransportControlOption>,
    toggleRepeatMode: () -> Unit,
    downloadTrack: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    showRepeat: Boolean = true,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The visibility flag is false when showRepeat is off or repeatMode is null; in the null
        // case Off is passed only so the button has a mode to draw.
        RepeatButton(
            repeatMode = repeatMode ?: RepeatMode.Off,
            onClick = toggleRepeatMode,
            modifier = Modifier
                .visibleOrInvisible(showRepeat && repeatMode != null)
                .offset(x = -OuterButtonOffset),
        )
        for (option in controls) {
            TransportControlButton(option)
        }
        // Follows the same pattern as repeat: a null download status clears the visibility flag,
        // and false is passed as the drawn state.
        DownloadButton(
            modifier = Modifier
                .visibleOrInvisible(isTrackDownloaded != null)
                .offset(x = OuterButtonOffset)
                .size(RJAppTheme.iconSize.product),
            iconSize = RJAppTheme.iconSize.actionBar,
            isDownloaded = isTrackDownloaded ?: false,
            onClick = downloadTrack,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        NowPlayingActionButtons(
            repeatMode = RepeatMode.Off,
            isTrackDownloaded = false,
            controls = persistentListOf(),
            toggleRepeatMode = {},
            downloadTrack = {},
        )
    }
}
