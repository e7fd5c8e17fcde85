/*
 * Measures how wide one character repeated a few times renders in a given text style, and returns
 * that width in Dp.
 */
package com.bribevan.core.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

@Composable
fun rememberTextWidth(
    textStyle: TextStyle,
    charCount: Int = 2,
    sampleChar: Char = '8'
): Dp {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // With the defaults this string is "88". It and the pixel width below are recomputed only when
    // their remember keys change.
    val measuredText = remember(charCount, sampleChar) {
        sampleChar.toString().repeat(charCount)
    }

    val widthPx = remember(textStyle, measuredText) {
        textMeasurer.measure(
            text = AnnotatedString(measuredText),
            style = textStyle
        ).size.width
    }
    // The current screen density converts the measured pixel width to Dp.
    return with(density) { widthPx.toDp() }
}
