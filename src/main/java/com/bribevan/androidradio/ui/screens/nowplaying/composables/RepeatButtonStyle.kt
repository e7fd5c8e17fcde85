/*
 * Pair of tints RepeatButton picks between by repeat mode.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.ui.graphics.Color

data class RepeatButtonStyle(
    val colorOn: Color,
    val colorOff: Color,
)
