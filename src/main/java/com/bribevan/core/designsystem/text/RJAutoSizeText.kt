/*
 * Shrinks single-line text until it fits its available width or height, and only then draws it.
 * Each layout reports to onTextLayout. An overflow writes a smaller style into state, which
 * recomposes Text and causes another layout. The first layout that fits sets shouldDraw. Until
 * then drawWithContent suppresses drawing, so none of the oversized passes are ever shown.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.Text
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

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * orientation chooses which overflow counts: Horizontal checks only the width, and Vertical checks
 * only the height.
 */
@Composable
fun RJAutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = RJAppTheme.typography.bodyLarge,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
    orientation: Orientation = Orientation.Horizontal,
) {
    // Keyed on the text and style, so new text or a new style starts again from the full size.
    var resizedTextStyle by remember(text, textStyle) {
        mutableStateOf(textStyle)
    }
    // Stays false through the oversized layouts, until the text or style changes.
    var shouldDraw by remember(text, textStyle) {
        mutableStateOf(false)
    }

    // Shrinks the font by 10% on each overflowing layout; the text is drawn only once it fits.
    val onTextLayout: (TextLayoutResult) -> Unit = remember(orientation, text, textStyle) {
        { result ->
            when {
                orientation == Orientation.Horizontal &&
                    result.didOverflowWidth -> {
                    // Writing to this state recomposes Text at the smaller size: 16.sp becomes
                    // 14.4.sp and then 12.96.sp, and this repeats until a layout fits.
                    resizedTextStyle = resizedTextStyle.copy(
                        fontSize = resizedTextStyle.fontSize * 0.9,
                    )
                }

                orientation == Orientation.Vertical &&
                    result.didOverflowHeight -> {
                    resizedTextStyle = resizedTextStyle.copy(
                        fontSize = resizedTextStyle.fontSize * 0.9,
                    )
                }
                else -> {
                    // This branch also runs when only the axis that orientation ignores overflows,
                    // so that text is drawn at its current size.
                    shouldDraw = true
                }
            }
        }
    }

    // softWrap is false, so the text stays on one line and extra width shows up as
    // didOverflowWidth instead of wrapping.
    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // While hidden, the text is still measured and still takes up space; only the drawing
            // is skipped.
            if (shouldDraw) {
                drawContent()
            }
        },
        onTextLayout = onTextLayout,
        style = resizedTextStyle,
        fontWeight = fontWeight,
        textAlign = textAlign,
        color = color,
        softWrap = false,
    )
}

/**
 * Previews short text with the default horizontal orientation inside the preview theme.
 */
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        RJAutoSizeText(
            text = "Static Text",
        )
    }
}
