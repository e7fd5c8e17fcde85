/*
 * Shows a general error message centred on the whole screen, with a retry button under it. The
 * caller's retry lambda goes straight to the button's onClick, so each tap calls it directly with
 * no extra state.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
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
fun ErrorWithRetry(retry: () -> Unit) {
    // fillMaxSize together with Center arrangement and alignment puts the message and button in
    // the middle of all the space the parent allows. The horizontal padding keeps long message
    // text away from the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Spacing.XL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.general_error),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Spacing.XL))
        // widthIn(min = 120.dp) keeps a short label's button at least 120dp wide but still lets a
        // longer label widen it.
        Button(onClick = retry, modifier = Modifier.widthIn(min = 120.dp)) {
            Text(text = stringResource(R.string.retry))
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Renders in the theme called with false and passes an empty retry lambda, so the button does
    // nothing here.
    BribeVanAppTheme(false) {
        ErrorWithRetry {

        }
    }
}
