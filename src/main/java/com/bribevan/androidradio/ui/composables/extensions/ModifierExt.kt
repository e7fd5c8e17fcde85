/*
 * Conditional modifier helpers that append the builder's result through then only when a value is
 * non-null or a condition holds, and otherwise append the empty Modifier, leaving the chain
 * unchanged.
 */
package com.bribevan.androidradio.ui.composables.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

fun <T> Modifier.ifNotNull(t: T?, builder: (t: T) -> Modifier): Modifier {
    return this.then(
        if (t != null) {
            builder(t)
        } else {
            Modifier
        }
    )
}

/**
 * The block runs once per call, so the null check and the builder see the same value.
 */
fun <T> Modifier.ifNotNull(block: () -> T?, builder: (t: T) -> Modifier): Modifier {
    val t = block()
    return this.then(
        if (t != null) {
            builder(t)
        } else {
            Modifier
        }
    )
}

fun Modifier.ifTrue(expression: Boolean, builder: () -> Modifier) = this.then(
    if (expression) builder() else Modifier
)

fun Modifier.ifTrue(block: () -> Boolean, builder: () -> Modifier) = this.then(
    if (block()) builder() else Modifier
)

/**
 * Alpha 0f hides the element but keeps its layout space.
 */
fun Modifier.visibleOrInvisible(visible: Boolean) = this.alpha(
    if (visible) 1f else 0f
)
