package com.bribevan.androidradio.util

import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors

private val DefaultGradientTop = Color(0xFF3A3A3C)
private val DefaultGradientBottom = Color(0xFF121212)

/** The background gradient of a screen whose item brings no colours of its own. */
internal val defaultBackgroundGradientColors = GradientColors(DefaultGradientTop, DefaultGradientBottom)

@JvmName("defaultBackgroundGradientColorsOf")
internal fun getDefaultBackgroundGradientColors(): GradientColors = defaultBackgroundGradientColors

val defaultBackgroundGradientList: List<Color> = listOf(DefaultGradientTop, DefaultGradientBottom)

/** [color] with its red, green and blue scaled by [factor] (0.5 gives half the brightness). */
fun darkenColor(color: Color, factor: Float): Color =
    Color(
        red = color.red * factor,
        green = color.green * factor,
        blue = color.blue * factor,
        alpha = color.alpha,
    )
