package com.bribevan.androidradio.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

/**
 * Converts pixels to a plain dp number using the composition's current screen density.
 */
@Composable
fun pxToDpCompose(px: Int): Float {
    return with(LocalDensity.current) { px.toDp().value }
}
