package com.bribevan.core.designsystem.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * Defaults to the Vazirmatn family, which holds only a bold face.
 */
public data class RJFonts(
    val farsiFont: FontFamily = fontsVazirmatn,
)
