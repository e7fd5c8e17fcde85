package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme

internal object `ComposableSingletons$DownloadButtonKt` {
    // Shows the downloaded, not downloaded and disabled states of the button.
    internal val downloadButtonStates: @Composable () -> Unit =
        {
            Column(
                verticalArrangement =
                    Arrangement.spacedBy(
                        RJAppTheme.dimensions.gridunit_1,
                    ),
            ) {
                // All three share a 48.dp size and no-op onClick handlers, so rows differ only
                // in the isDownloaded and enabled arguments.
                DownloadButton(
                    isDownloaded = true,
                    modifier = Modifier.size(48.dp),
                    onClick = {},
                )
                DownloadButton(
                    isDownloaded = false,
                    modifier = Modifier.size(48.dp),
                    onClick = {},
                )
                // Only this call sets enabled; the other two leave it at the parameter's default,
                // and here it is paired with isDownloaded = false.
                DownloadButton(
                    isDownloaded = false,
                    modifier = Modifier.size(48.dp),
                    enabled = false,
                    onClick = {},
                )
            }
        }
}
