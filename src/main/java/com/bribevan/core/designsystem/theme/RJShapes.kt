/*
 * Groups Compose shapes by UI role, builds the rounded design-system set in mapToShapes, and
 * exposes a static composition local. Reading LocalRJShapes without a provider gives the square
 * defaults, not the rounded set.
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/** Semantic shapes used across the design system. */
data class RJShapes(
    val bottomSheet: Shape,
    val button: Shape,
    val card: Shape,
    val formField: Shape,
    val compactMediaCard: Shape,
    val dialog: Shape,
    val thumbnail: Shape,
    val large: Shape,
    val full: Shape,
)

/**
 * button (CircleShape) and full (RoundedCornerShape(50), i.e. 50 percent of the shorter side) both
 * give pill-shaped ends, and bottomSheet rounds only its two top corners by 20dp.
 */
fun mapToShapes(): RJShapes = RJShapes(
    bottomSheet = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
    button = CircleShape,
    card = RoundedCornerShape(8.dp),
    formField = RoundedCornerShape(12.dp),
    compactMediaCard = RoundedCornerShape(1.5.dp),
    dialog = RoundedCornerShape(8.dp),
    thumbnail = RoundedCornerShape(5.dp),
    large = RoundedCornerShape(16.dp),
    full = RoundedCornerShape(50),
)

// Square-cornered fallback used when no shapes are provided.
val LocalRJShapes: ProvidableCompositionLocal<RJShapes> = staticCompositionLocalOf {
    /**
     * Being a static local, a newly provided value recomposes the whole providing subtree rather
     * than only the readers.
     */
    RJShapes(
        bottomSheet = RoundedCornerShape(0.dp),
        button = RoundedCornerShape(0.dp),
        card = RoundedCornerShape(0.dp),
        formField = RoundedCornerShape(0.dp),
        compactMediaCard = RoundedCornerShape(0.dp),
        dialog = RoundedCornerShape(0.dp),
        thumbnail = RoundedCornerShape(0.dp),
        large = RoundedCornerShape(0.dp),
        full = RoundedCornerShape(0.dp),
    )
}
