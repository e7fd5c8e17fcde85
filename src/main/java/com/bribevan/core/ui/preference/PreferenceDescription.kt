/*
 * Draws a line of smaller, normal-weight text in the theme's secondary text color. The caller's
 * modifier sets its width and padding. A preview shows a sample inside the preview theme at full
 * width with 16 dp padding.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun PreferenceDescription(
    modifier: Modifier,
    text: String
) {
    // Only the color comes from the theme, while size and weight are fixed here, so a theme change
    // alters the color alone.
    Text(
        modifier = modifier,
        text = text,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = RJAppTheme.colorScheme.textSecondary
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF141418, widthDp = 400)
@Composable
private fun PreviewPreferenceDescription() {
    RJPreviewAppTheme {
        // The text goes positionally after the named modifier, which Kotlin accepts because it
        // still matches the parameter order.
        PreferenceDescription(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            "This display represents the sign of the number."
        )
    }
}
