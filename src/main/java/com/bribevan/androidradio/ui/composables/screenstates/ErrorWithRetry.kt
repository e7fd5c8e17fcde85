/*
 * Renders a full-screen error state: a general error message above a retry button that calls the
 * caller's retry lambda. A preview shows it in the preview theme. The Column fills its parent,
 * paints the theme surface color and centers both children in both directions.
 */
package com.bribevan.androidradio.ui.composables.screenstates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun ErrorWithRetry(retry: () -> Unit) {
    // Spacing.XL side padding keeps long, center-aligned error text off the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.surface)
            .padding(horizontal = Spacing.XL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RJText(
            text = stringResource(R.string.general_error),
            textAlign = TextAlign.Center,
        )
        // The gap between message and button uses the same Spacing.XL as the side padding.
        Spacer(Modifier.height(Spacing.XL))
        // A 120 dp minimum width stops a short label from shrinking the button, while longer
        // labels can still widen it.
        RJButton(
            onClick = retry,
            modifier = Modifier.widthIn(min = 120.dp),
        ) {
            // The label is explicitly colored with the theme's onPrimary.
            RJText(
                text = stringResource(R.string.retry),
                color = RJAppTheme.colorScheme.onPrimary,
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // Uses a no-op retry, so tapping the button in the preview does nothing.
        ErrorWithRetry(retry = {})
    }
}
