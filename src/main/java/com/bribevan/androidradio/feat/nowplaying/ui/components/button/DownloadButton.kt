/*
 * Shows one icon button for a track's download state: a downloaded icon drawn in its own colors,
 * or a download icon tinted white. The public function picks the variant from isDownloaded and
 * passes the modifier, icon size, enabled flag and click handler through unchanged, so the caller
 * decides what a click means in each state. Both variants dim the icon to 0.38 alpha when
 * disabled.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun DownloadButton(
    isDownloaded: Boolean,
    modifier: Modifier = Modifier,
    iconSize: Dp = RJAppTheme.iconSize.action,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // isDownloaded is a plain Boolean, so these two branches cover every case.
    when (isDownloaded) {
        true -> Downloaded(modifier, iconSize, enabled, onClick)
        false -> Download(modifier, iconSize, enabled, onClick)
    }
}

@Composable
private fun Downloaded(
    modifier: Modifier,
    iconSize: Dp,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    RJIconButton(modifier = modifier, onClick = onClick, enabled = enabled) {
        // Color.Unspecified leaves the drawable's own colors untouched, unlike the white tint used
        // for the download icon.
        RJIcon(
            icon = R.drawable.ic_downloaded,
            contentDescription = "remove downloaded track",
            modifier = Modifier
                .size(iconSize)
                .alpha(if (enabled) 1f else 0.38f),
            style = RJIconStyle(tint = Color.Unspecified),
        )
    }
}

@Composable
private fun Download(
    modifier: Modifier,
    iconSize: Dp,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    RJIconButton(modifier = modifier, onClick = onClick, enabled = enabled) {
        // The white tint recolors the whole drawable, so its original colors do not show.
        RJIcon(
            icon = R.drawable.ic_download,
            contentDescription = "download track",
            modifier = Modifier
                .size(iconSize)
                .alpha(if (enabled) 1f else 0.38f),
            style = RJIconStyle(tint = Color.White),
        )
    }
}

@Preview
@Composable
private fun PreviewDownloadButton() {
    RJPreviewAppTheme {
        // The 40 dp size goes to the inner RJIconButton's modifier, not the icon, which keeps the
        // theme's action size.
        RJIconButton(onClick = {}) {
            DownloadButton(
                modifier = Modifier.size(40.dp),
                isDownloaded = false,
                onClick = {},
            )
        }
    }
}
