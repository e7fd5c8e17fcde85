/*
 * Shared named colors for the design system, written as ARGB hex where the leading FF byte makes
 * each color fully opaque.
 */
package com.bribevan.core.designsystem.color

import androidx.compose.ui.graphics.Color

object ColorPalette {
    val eerieBlack: Color = Color(0xFF1C1C1C)
    val blackOut: Color = Color(0xFF222222)
    val rubyRed: Color = Color(0xFFC2261A)
    val darkGray: Color = Color(0xFFAAAAAA)
    val gainsboro: Color = Color(0xFFDDDDDD)
    val activatedCarbon: Color = Color(0xFF313133)
    val berry: Color = Color(0xFFB00020)
    val jetBlack: Color = Color(0xFF0A0A0A)
    val silver: Color = Color(0xFF888888)
    val thamarBlack: Color = Color(0xFF181818)
    val graphiteGray: Color = Color(0xFF595959)
    /**
     * The only translucent entry: white with 30% alpha, derived from Color.White rather than
     * written as hex.
     */
    val white30: Color = Color.White.copy(alpha = 0.3f)
    val cursedBlack = Color(0xFF131313)
    val darkCharcoal = Color(0xFF323232)
}
