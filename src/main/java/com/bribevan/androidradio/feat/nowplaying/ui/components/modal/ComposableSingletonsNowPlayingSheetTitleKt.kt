/*
 * Holds one internal composable lambda that renders NowPlayingSheetTitle, passing only a fixed
 * literal title.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsNowPlayingSheetTitleKt {

    val nowPlayingSheetTitle: @Composable () -> Unit = @Composable {
        NowPlayingSheetTitle(
            title = "Amoo Hassan - Donya",
        )
    }
}
