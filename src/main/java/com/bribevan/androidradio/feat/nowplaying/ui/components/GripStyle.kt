/*
 * Holds drag-grip appearance defaults: a 60 by 4 dp bar in half-transparent white, with corners
 * rounded at 50 percent for pill-shaped ends.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class GripStyle(
    val height: Dp = 4.dp,
    val width: Dp = 60.dp,
    val color: Color = Color.White.copy(alpha = 0.5f),
    val shape: RoundedCornerShape = RoundedCornerShape(percent = 50)
)
