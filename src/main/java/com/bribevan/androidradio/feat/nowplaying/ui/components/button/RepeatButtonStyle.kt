/*
 * Holds the two tint colours RepeatButton picks between by repeat mode.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.ui.graphics.Color

data class RepeatButtonStyle(
    val colorOn: Color,
    val colorOff: Color,
)
