/*
 * Holds the alpha value used for drawing content in a disabled state.
 */
package com.bribevan.core.designsystem.theme

object RJAppAlpha {
    const val Disabled = 0.38f
}
