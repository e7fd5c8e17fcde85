/*
 * Lays out one preference line: a bold white name at the start and an optional trailing composable
 * at the far end, both centered vertically. A weighted spacer between them does the pushing.
 * Passing null for the trailing slot leaves only the name, as the preview does.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun PreferenceRow(
    modifier: Modifier,
    name: String,
    trailingSelection: @Composable (() -> Unit)?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
        // The weight-1 spacer takes whatever width the name and trailing content leave, so the
        // trailing slot lands at the row's end edge. This holds however long the name is, as long
        // as the row has width to spare.
        Spacer(modifier = Modifier.weight(1f))
        // When trailingSelection is null, nothing is emitted after the spacer.
        trailingSelection?.let {
            trailingSelection()
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF141418, widthDp = 400)
@Composable
private fun PreviewPreferenceRow() {
    RJPreviewAppTheme {
        PreferenceRow(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            "Appearance",
            null
        )
    }
}
