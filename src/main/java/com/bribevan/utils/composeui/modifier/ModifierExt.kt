/*
 * Modifier helpers for conditional chaining, hiding content while it keeps its space, and custom
 * layout passes. cropHeight shrinks the reported height, and exceedHorizontalPadding widens the
 * child past its parent's horizontal padding.
 */
package com.bribevan.utils.composeui.modifier

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

fun <T> Modifier.ifNotNull(t: T?, builder: (T) -> Modifier): Modifier =
    then(if (t != null) builder(t) else Modifier)

fun Modifier.ifTrue(expression: Boolean, builder: () -> Modifier): Modifier =
    then(
        if (expression) {
            builder()
        } else {
            Modifier
        },
    )

/**
 * With alpha 0 the content is still measured and placed, so it keeps its layout space.
 */
fun Modifier.visibleOrInvisible(visible: Boolean): Modifier = alpha(if (visible) 1f else 0f)

/**
 * Keeps [fraction]×100% of the layout height and clips the rest.
 *
 * @param fraction  0 – 1  (0.5 = keep the top / bottom 50 %).
 * @param keepTop   `true`  → keep the **top** portion (trim the bottom).
 *                  `false` → keep the **bottom** portion (trim the top).
 */
fun Modifier.cropHeight(fraction: Float = 0.5f, keepTop: Boolean = true): Modifier =
    this then Modifier
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)

            // Fraction is clamped first; a 200 px child with fraction 0.5 gives keptHeight 100.
            val keptHeight = (placeable.height * fraction.coerceIn(0f, 1f)).roundToInt()

            layout(width = placeable.width, height = keptHeight) {
                // Keeping the bottom shifts the child up by the trimmed height, for example -100
                // px, so its lower part fills the box.
                placeable.placeWithLayer(
                    IntOffset(
                        x = 0,
                        y = if (keepTop) 0 else -(placeable.height - keptHeight),
                    ),
                )
            }
        }
        .clipToBounds()

fun Modifier.exceedHorizontalPadding(padding: PaddingValues) =
    layout { measurable, constraints ->
        val start = padding.calculateLeftPadding(layoutDirection).roundToPx()
        val end = padding.calculateRightPadding(layoutDirection).roundToPx()
        val total = start + end
        // Both width bounds grow by start+end; an unbounded max stays as it is, since adding to
        // Infinity would overflow.
        val placeable = measurable.measure(
            constraints.copy(
                minWidth = constraints.minWidth + total,
                maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth + total else constraints.maxWidth,
            ),
        )
        // In a 300 px slot with 16+16 px padding, the child measures 332 px, is reported as 300
        // and overhangs 16 px on each side.
        layout(width = placeable.width - total, height = placeable.height) {
            placeable.place(x = -start, y = 0)
        }
    }
