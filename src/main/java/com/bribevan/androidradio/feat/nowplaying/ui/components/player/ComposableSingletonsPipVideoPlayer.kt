/*
 * Holds one shared composable lambda that renders PipVideoPlayer with no player attached, filling
 * all the space it is given.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsPipVideoPlayerKt {
    val playerlessPipVideoPlayer: @Composable () -> Unit = {
        PipVideoPlayer(
            modifier = Modifier.fillMaxSize(),
            player = null,
        )
    }
}
