package com.bribevan.utils.composeui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun pxToDpCompose(px: Int): Dp {
    // The result depends on the current screen density.
    val density = LocalDensity.current
    return with(density) { px.toDp() }
}

/** The same conversion called on the pixel count. */
@JvmName("pxToDpComposeOf")
@Composable
fun Int.pxToDpCompose(): Dp = pxToDpCompose(this)
