/*
 * Pairs a height and a width in dp, compared by value.
 */
package com.bribevan.androidradio.ui.theme

import androidx.compose.ui.unit.Dp

data class Size(
    val height: Dp,
    val width: Dp
)
