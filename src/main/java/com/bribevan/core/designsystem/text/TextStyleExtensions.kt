/*
 * Adds conditional font swapping to TextStyle, returning a copy with the new family or the same
 * instance untouched.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.bribevan.core.designsystem.theme.RJAppTheme

fun TextStyle.applyFontIf(
    condition: Boolean,
    fontFamily: FontFamily
): TextStyle =
    if (condition) copy(fontFamily = fontFamily)
    else this

/**
 * Is Composable because the Farsi font is read from the theme's fonts local.
 */
@Composable
fun TextStyle.applyFarsiFontIf(isFarsi: Boolean): TextStyle =
    applyFontIf(
        condition = isFarsi,
        fontFamily = RJAppTheme.fonts.farsiFont
    )
