/*
 * Draws a download progress strip. A top row holds a label showing the completed and total counts
 * and a cancel-all text button, and a full-width thin linear progress bar sits below it. Both
 * counts come in as plain ints, and the button passes clicks straight to the caller's callback.
 * The only thing kept across recompositions is the remembered progress lambda. Two previews render
 * the zero and partial cases.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.indicator.RJLinearIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun DownloadingRow(
    completed: Int,
    total: Int,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(RJAppTheme.colorScheme.background)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Row takes weight(1f) inside the Column, so it fills whatever height the indicator
        // leaves when the caller gives a fixed height.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all the width the button does not use, which pins the
            // button to the end of the row.
            RJText(
                text = stringResource(R.string.my_music_downloading_progress, completed, total),
                modifier = Modifier.weight(1f),
                style = RJAppTheme.typography.titleSmall,
            )
            RJTextButton(
                label = stringResource(R.string.cancel_all),
                onClick = onCancelClick,
                textStyle =
                    RJAppTheme.typography.buttonSecondary.copy(
                        color = RJAppTheme.colorScheme.textSecondary,
                    ),
            )
        }

        // Progress is passed as a lambda keyed on both counts, so it is rebuilt only when they
        // change; completed 1 and total 2 give 0.5f.
        val progress = remember(completed, total) { { completed.toFloat() / total } }
        RJLinearIndicator(
            progress = progress,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(RJAppTheme.dimensions.gridunit_0_5),
        )
    }
}

/**
 * With completed 0 of 2, the indicator receives progress 0f.
 */
@Preview
@Composable
private fun DownloadingRowStartedPreview() {
    RJPreviewAppTheme {
        DownloadingRow(
            completed = 0,
            total = 2,
            onCancelClick = {},
        )
    }
}

/**
 * With completed 1 of 2, the indicator receives progress 0.5f.
 */
@Preview
@Composable
private fun DownloadingRowPartialPreview() {
    RJPreviewAppTheme {
        DownloadingRow(
            completed = 1,
            total = 2,
            onCancelClick = {},
        )
    }
}
