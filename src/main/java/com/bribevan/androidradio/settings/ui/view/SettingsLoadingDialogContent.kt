/*
 * Lays out a full-width row padded by gridunit_3 that vertically centers a circular progress
 * indicator, a gridunit_2 gap and the given message text. The caller's modifier comes first, so
 * the row's own width and padding are chained after it. A private preview renders it inside the
 * preview theme with a sample message.
 */
package com.bribevan.androidradio.settings.ui.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SettingsLoadingDialogContent(
    message: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(RJAppTheme.dimensions.gridunit_3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RJCircularIndicator()
        // The spacer builds a fresh Modifier, so a caller's modifier applies only to the row.
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_2))
        RJText(message)
    }
}

@Preview
@Composable
private fun SettingsLoadingDialogContentPreview() {
    RJPreviewAppTheme {
        SettingsLoadingDialogContent(message = "Loading...")
    }
}
