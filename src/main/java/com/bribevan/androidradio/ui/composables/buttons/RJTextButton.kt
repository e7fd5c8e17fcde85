/*
 * Draws a Material TextButton whose label is always uppercased and whose height never drops below
 * a shared minimum, with a themed preview.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanPreviewTheme
import com.bribevan.androidradio.ui.theme.Sizes
import java.util.Locale

@Composable
fun RJTextButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = Sizes.minClickableHeight),
        enabled = enabled
    ) {
        // Locale.ROOT keeps uppercasing the same on every device, so "i" never becomes the Turkish
        // dotted "İ".
        Text(text = label.uppercase(Locale.ROOT), style = textStyle)
    }
}

@Composable
@Preview
private fun Preview() {
    BribeVanPreviewTheme {
        // The preview renders "TEXT" with an empty click handler.
        RJTextButton(label = "Text", onClick = {})
    }
}
