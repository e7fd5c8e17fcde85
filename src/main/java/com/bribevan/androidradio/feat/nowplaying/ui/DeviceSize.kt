package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class DeviceSize(
    val height: Dp,
    val width: Dp
) {
    /**
     * Classes by width only: tablet from 600dp, small phone up to 360, medium above 360 and below
     * 412, large from 412 and below 600.
     */
    fun isTablet(): Boolean = width >= 600.dp
    fun isSmallPhone(): Boolean = width <= 360.dp
    fun isMediumPhone(): Boolean = width > 360.dp && width < 412.dp
    fun isLargePhone(): Boolean = width >= 412.dp && width < 600.dp
}
