/*
 * Shows a centred error message for a failed screen state, with an optional retry button below it.
 * If no error text is passed, it shows a generic string resource instead. The button appears only
 * when a retry callback is given, and clicking it calls that callback directly.
 */
package com.bribevan.androidradio.ui.composables.screenstates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun GeneralError(
    modifier: Modifier = Modifier,
    error: String? = null,
    retry: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The text is coloured onPrimary, so it reads against a primary-coloured background. A
        // null error falls back to R.string.general_error.
        RJText(
            style = RJAppTheme.typography.bodyLarge.copy(color = RJAppTheme.colorScheme.onPrimary),
            text = error ?: stringResource(id = R.string.general_error),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        )
        // With no callback, neither the spacer nor the button is drawn, so the column holds only
        // the message.
        if (retry != null) {
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
            // The widthIn minimum stops a short label from making a narrow button, while a longer
            // label can still widen it.
            RJButton(
                onClick = retry,
                modifier = Modifier.widthIn(min = RJAppTheme.dimensions.gridunit_15)
            ) {
                RJText(text = stringResource(id = R.string.retry))
            }
        }
    }
}

@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // An empty lambda is passed so the preview shows the button along with the fallback
        // message.
        GeneralError(retry = {})
    }
}
