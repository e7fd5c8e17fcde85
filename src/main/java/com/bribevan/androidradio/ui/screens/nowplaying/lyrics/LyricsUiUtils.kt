package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color

// Near-grey colors fall back to a fixed dark grey; others keep their hue with fixed saturation and brightness.
fun filterLyricsBackground(color: Int): Color {
    val hsvComponents = FloatArray(3)
    AndroidColor.colorToHSV(color, hsvComponents)
    val hue = hsvComponents[0]
    val saturation = hsvComponents[1]
    val value = hsvComponents[2]
    // Below 0.1 counts as grey; pure white, black and grey have saturation 0.
    return if (saturation < 0.1f) {
        Color(0xFF505050)
    } else {
        // Example: pure red keeps hue 0 but becomes saturation 0.75, brightness 0.6.
        Color.hsv(hue, 0.75f, 0.6f)
    }
}
