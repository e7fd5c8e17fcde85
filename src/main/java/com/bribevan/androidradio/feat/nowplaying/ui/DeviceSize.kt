package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class DeviceSize(
    val height: Dp,
    val width: Dp
) {
    /**
     * Classes by width only: tablet from 600dp, small phone up to 360, medium 361–411, large
     * 412–599.
     */
    fun isTablet(): Boolean = width >= 600.dp
    fun isSmallPhone(): Boolean = width <= 360.dp
    fun isMediumPhone(): Boolean = width >= 361.dp && width <= 411.dp
    fun isLargePhone(): Boolean = width >= 412.dp && width <= 599.dp
}
