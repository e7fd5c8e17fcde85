/*
 * Describes the selector band as composable getters that return State, with one fixed-value
 * implementation built by WheelPickerDefaults.selectorProperties.
 */
package com.bribevan.core.ui.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The band a wheel picker draws behind its selected row. */
interface SelectorProperties {
    /**
     * Read during composition; when false, the pickers draw no band.
     */
    @Composable
    fun enabled(): State<Boolean>

    @Composable
    fun shape(): State<Shape>

    @Composable
    fun color(): State<Color>

    @Composable
    fun border(): State<BorderStroke?>
}

/**
 * By default the band is a 16.dp rounded shape filled with white at 10% alpha and outlined in
 * white at 30% alpha.
 */
object WheelPickerDefaults {
    @Composable
    fun selectorProperties(
        enabled: Boolean = true,
        shape: Shape = RoundedCornerShape(16.dp),
        color: Color = Color.White.copy(alpha = 0.1f),
        border: BorderStroke? = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f)),
    ): SelectorProperties = DefaultSelectorProperties(enabled, shape, color, border)
}

private class DefaultSelectorProperties(
    private val enabled: Boolean,
    private val shape: Shape,
    private val color: Color,
    private val border: BorderStroke?,
) : SelectorProperties {
    /**
     * rememberUpdatedState returns a State holding the constructor value, and it updates at the
     * same call site when a new value arrives on recomposition.
     */
    @Composable
    override fun enabled(): State<Boolean> = rememberUpdatedState(enabled)

    @Composable
    override fun shape(): State<Shape> = rememberUpdatedState(shape)

    @Composable
    override fun color(): State<Color> = rememberUpdatedState(color)

    @Composable
    override fun border(): State<BorderStroke?> = rememberUpdatedState(border)
}
