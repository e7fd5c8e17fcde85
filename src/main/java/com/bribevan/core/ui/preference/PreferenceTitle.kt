/*
 * Draws a heading as 24 sp bold white text, larger than the 16 sp row name and the 14 sp
 * description. The caller's modifier controls width and padding. A preview shows "Settings" at
 * full width with 16 dp padding.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun PreferenceTitle(
    modifier: Modifier,
    text: String
) {
    // Color and size are hard-coded rather than read from the theme, so theme color changes leave
    // this text unchanged.
    Text(
        modifier = modifier,
        text = text,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        color = Color.White
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF141418, widthDp = 400)
@Composable
private fun PreviewPreferenceTitle() {
    RJPreviewAppTheme {
        PreferenceTitle(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            "Settings"
        )
    }
}
