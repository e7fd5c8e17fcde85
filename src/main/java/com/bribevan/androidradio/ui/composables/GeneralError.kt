/*
 * Shows an error message with an optional retry button below it, centred in a column. The caller
 * supplies the column's modifier, so the caller decides the size and placement. When error is
 * null, the text falls back to the general error string. The button appears only when a retry
 * lambda is given.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme
import com.bribevan.androidradio.ui.theme.Spacing

@Composable
fun GeneralError(modifier: Modifier = Modifier, error: String? = null, retry: (() -> Unit)? = null) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses onPrimary colour and subtitle1 style from the current MaterialTheme, so it needs a
        // theme around it to look as intended.
        Text(
            text = error ?: stringResource(R.string.general_error),
            modifier = Modifier.padding(horizontal = Spacing.L),
            color = MaterialTheme.colors.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
        // With retry null, the spacer and button are skipped and only the message text is shown.
        retry?.let {
            Spacer(Modifier.height(Spacing.XL))
            // The size is fixed at 160 by 46dp. The horizontal padding comes after width, so it
            // insets the button inside that 160dp box instead of making it wider.
            Button(
                onClick = it,
                modifier = Modifier
                    .width(160.dp)
                    .height(46.dp)
                    .padding(horizontal = Spacing.L),
                shape = MaterialTheme.shapes.medium
            ) {
                Text(text = stringResource(R.string.retry), color = MaterialTheme.colors.onPrimary)
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    BribeVanAppTheme(false) {
        // Uses all defaults: no error text and no retry. The preview shows only the fallback
        // message and no button.
        GeneralError()
    }
}
