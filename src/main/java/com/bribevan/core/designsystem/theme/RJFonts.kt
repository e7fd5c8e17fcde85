/*
 * Declares the app's font set, one Farsi family built from a bundled Vazirmatn resource, and
 * publishes it through a static composition local whose default is RJFonts().
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.bribevan.core.designsystem.R

public data class RJFonts(
    val farsiFont: FontFamily = fontsVazirmatn,
)

public val LocalFonts: ProvidableCompositionLocal<RJFonts> = staticCompositionLocalOf {
    RJFonts()
}

/**
 * Only a Bold, Normal-style face is listed, so requests for other weights resolve to that face.
 */
internal val fontsVazirmatn = FontFamily(
    listOf(
        Font(
            resId = R.font.vazirmatn_bold,
            weight = FontWeight.Bold,
            style = FontStyle.Normal,
        ),
    ),
)
