/*
 * Shows a full-screen offline state: a cloud icon beside a fixed offline heading, then a
 * caller-chosen message below, all centred. Only the message varies. The caller passes its string
 * resource id, which is resolved during composition, and the preview renders one sample message.
 */
package com.bribevan.androidradio.ui.composables.screenstates

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun OfflinePage(
    @StringRes offlineMsg: Int,
) {
    // Fills the screen and centres its children both ways, and the side padding keeps long
    // messages off the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Spacing.XL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RJIcon(
                icon = R.drawable.ic_baseline_cloud_white_24dp,
                contentDescription = "",
            )
            // A small gap so the icon and the heading don't touch.
            Spacer(modifier = Modifier.width(Spacing.S))
            RJText(
                text = stringResource(id = R.string.offline),
                style = RJAppTheme.typography.h5,
            )
        }

        Spacer(modifier = Modifier.height(Spacing.L))

        // Centre alignment matters once the message wraps onto several lines.
        RJText(
            text = stringResource(id = offlineMsg),
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        OfflinePage(
            offlineMsg = R.string.media_loading_offline_error,
        )
    }
}
