/*
 * Builds a four-point outline with a full-width top edge and a bottom edge pulled in on both
 * sides. Each side's inset is insetPercentage of the width, and the outline is recomputed from the
 * size on every createOutline call.
 */
package com.bribevan.androidradio.ui.composables.shapes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class UpsideDownHexagonShape(
    private val insetPercentage: Float = 0.15f
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path().apply {
            // With width 200 and 0.15, the inset is 30, so the bottom edge runs from x=30 to
            // x=170. Values above 0.5 make the bottom corners cross.
            val smallWidthPadding = size.width * insetPercentage

            moveTo(0f, 0f) // Top-left
            lineTo(size.width, 0f) // Top-right
            lineTo(size.width - smallWidthPadding, size.height) // Bottom-right (inset)
            lineTo(smallWidthPadding, size.height) // Bottom-left (inset)
            close() // Close path
        }
        // LayoutDirection and density are not used, so the outline is the same in right-to-left
        // layouts.
        return Outline.Generic(path)
    }
}
