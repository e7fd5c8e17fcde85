/*
 * Keeps composable lambdas as values on a single object, so each one is created once and reused
 * across recompositions. One draws the leave-fullscreen icon; lambda1656593984 and
 * lambda1844109949 have empty bodies and draw nothing.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsFullScreenPlayerKt {
    val lambda1656593984: @Composable RowScope.() -> Unit = {}

    /**
     * The tint is fixed to black, so the icon does not follow the surrounding content color. The
     * description comes from string resources, so it is localized.
     */
    val exitFullscreenIcon: @Composable () -> Unit = {
        Icon(
            painter =
                painterResource(
                    R.drawable.ic_fullscreen_exit,
                ),
            contentDescription =
                stringResource(
                    R.string.leave_fullscreen,
                ),
            tint = Color.Black,
        )
    }

    val lambda1844109949: @Composable () -> Unit = {}
}
