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
                // All three share a 48.dp size and no-op onDownoad handlers, so rows differ only
                // in the downloaded and enabled arguments.
                DownloadButton(
                    downloaded = true,
                    modifier = Modifier.size(48.dp),
                    onDownoad = {},
                )
                DownloadButton(
                    downloaded = false,
                    modifier = Modifier.size(48.dp),
                    onDownoad = {},
                )
                // Only this call sets enabled; the other two leave it at the parameter's default,
                // and here it is paired with downloaded = false.
                DownloadButton(
                    downloaded = false,
                    modifier = Modifier.size(48.dp),
                    enabled = false,
                    onDownoad = {},
                )
            }
        }
}
