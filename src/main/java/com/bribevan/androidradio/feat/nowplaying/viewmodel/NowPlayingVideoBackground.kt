/*
 * Holds a video background URL together with its background and overlay colors.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import androidx.compose.ui.graphics.Color

data class NowPlayingVideoBackground(
    val url: String,
    val bgColor: Color,
    val overlayColor: Color,
)
