/*
 * Shrinks a text's font size by 10% on each layout pass until it fits its width, or its height
 * when vertical, and keeps it hidden until then. The scaled style and draw flag are state: each
 * overflowing layout writes a smaller style, which recomposes and lays out again, until a fitting
 * pass allows drawing.
 */
package com.bribevan.androidradio.ui.composables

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme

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
    // Keyed on text and textStyle, so a new string or base style starts again from full size
    // rather than the shrunk size.
    var scaledTextStyle by remember(text, textStyle) { mutableStateOf(textStyle) }
    var readyToDraw by remember(text, textStyle) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { //this is used to hide the text until it fits.
            // Layout still runs while drawing is skipped, so the oversized passes are measured but
            // never shown.
            if (readyToDraw) {
                drawContent()
            }
        },
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        onTextLayout = { textLayoutResult -> //here we need to check if text is out of bounds.
            if (orientation == Orientation.Horizontal && textLayoutResult.didOverflowWidth) {
                // Each step is 90% of the last, e.g. 20sp, then 18sp, then 16.2sp, each causing
                // another layout.
                scaledTextStyle =
                    scaledTextStyle.copy(fontSize = scaledTextStyle.fontSize * 0.9f)
            } else if (orientation == Orientation.Vertical && textLayoutResult.didOverflowHeight) {
                scaledTextStyle =
                    scaledTextStyle.copy(fontSize = scaledTextStyle.fontSize * 0.9f)
            } else {
                // The first layout that fits stops the shrinking and lets drawWithContent paint.
                readyToDraw = true
            }
        },
        style = scaledTextStyle
    )
}

@Preview
@Composable
private fun Preview() {
    BribeVanAppTheme {
        AutoSizeText(text = "")
    }
}
