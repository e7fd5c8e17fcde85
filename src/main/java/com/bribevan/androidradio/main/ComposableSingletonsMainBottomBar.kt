package com.bribevan.androidradio.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Hosts composable lambdas that render [MainBottomBar] with a fixed selected tab.
 */
object `ComposableSingletons$MainBottomBarKt` {
    /**
     * Home selected, with a no-op callback and 0.dp.
     */
    internal val homeSelectedBottomBar: @Composable () -> Unit = {
        MainBottomBar(MainTab.Home, {}, 0.dp)
    }

    /**
     * MyMusic selected, with a no-op callback and 24.dp.
     */
    internal val myMusicSelectedBottomBar: @Composable () -> Unit = {
        MainBottomBar(MainTab.MyMusic, {}, 24.dp)
    }
}
