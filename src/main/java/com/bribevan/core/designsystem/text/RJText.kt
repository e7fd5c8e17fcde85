/*
 * Wraps Material's Text in two overloads. The first takes every text option and picks one style
 * from three parameters. The second takes a Boolean for auto-sizing, turns it into a step-based
 * size range and forwards everything to the first.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The design system's text. The style comes from [style] (also given as [textStyle] or
 * [typography] by some callers); an explicit [color] or font value overrides the style's.
 */
@Composable
fun RJText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = RJAppTheme.typography.bodyLarge,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    autoSize: TextAutoSize? = null,
    textStyle: TextStyle? = null,
    typography: TextStyle? = null,
) {
    // The first non-null of textStyle, typography and style wins, so with textStyle and typography
    // both set, typography is ignored. Text then lets a specified color or font value win over the
    // chosen style's.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        autoSize = autoSize,
        style = textStyle ?: typography ?: style,
    )
}

/**
 * For callers that switch auto-sizing on or off: when on, the text shrinks step by step down to
 * half its style's size until it fits.
 */
@Composable
fun RJText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = RJAppTheme.typography.bodyLarge,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    autoSize: Boolean,
) {
    // Passing a Boolean autoSize selects this overload. It sends textStyle on as style and leaves
    // the first overload's textStyle and typography null.
    RJText(
        text = text,
        modifier = modifier,
        style = textStyle,
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        autoSize = if (autoSize && textStyle.fontSize != TextUnit.Unspecified) {
            // With a 16.sp style, the text may shrink in steps down to 8.sp and never grows past
            // 16.sp.
            TextAutoSize.StepBased(minFontSize = textStyle.fontSize / 2, maxFontSize = textStyle.fontSize)
        } else {
            // A style without a font size gives no range to build, so auto-sizing stays off even
            // when it is asked for.
            null
        },
    )
}
