package com.bribevan.androidradio.ui.composables.text

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme

/**
 * Shrinks the font until the single-line text fits along the chosen orientation. The size only
 * ever shrinks.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
    orientation: Orientation = Orientation.Horizontal,
) {
    // Keyed on the text and style, so new text or a new style starts again from the full size.
    var scaledTextStyle by remember(text, textStyle) { mutableStateOf(textStyle) }
    var readyToDraw by remember(text, textStyle) { mutableStateOf(false) }

    Text(
        text = text,
        // Hide the text until it fits, so intermediate sizes are not drawn
        modifier = modifier.drawWithContent {
            if (readyToDraw) drawContent()
        },
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        softWrap = false,
        onTextLayout = { textLayoutResult: TextLayoutResult ->
            // Shrink the font by 10% per layout pass until it no longer overflows
            if (orientation == Orientation.Horizontal && textLayoutResult.didOverflowWidth) {
                // Each copy changes the style, which triggers another layout pass. For example,
                // 20sp becomes 18sp, then 16.2sp.
                scaledTextStyle = scaledTextStyle.copy(fontSize = scaledTextStyle.fontSize * .9)
            } else if (orientation == Orientation.Vertical && textLayoutResult.didOverflowHeight) {
                scaledTextStyle = scaledTextStyle.copy(fontSize = scaledTextStyle.fontSize * .9)
            } else {
                // Stays true until the text or style changes.
                readyToDraw = true
            }
        },
        style = scaledTextStyle
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    BribeVanAppTheme {
    }
}
