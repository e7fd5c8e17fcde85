package com.bribevan.androidradio.feat.nowplaying.viewmodel

import androidx.compose.ui.graphics.Color

/**
 * Two-color gradient; the one-color constructor gives a flat fill.
 */
data class GradientColors(
    val start: Color,
    val end: Color,
) {
    // A single color used for both ends.
    constructor(color: Color) : this(color, color)
}
