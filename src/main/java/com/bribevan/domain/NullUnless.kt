/*
 * Returns block's result when expression is true, and otherwise null without calling block.
 */
package com.bribevan.domain

inline fun <T> nullUnless(
    expression: Boolean,
    block: () -> T,
): T? {
    return if (expression) { block() } else { null }
}
