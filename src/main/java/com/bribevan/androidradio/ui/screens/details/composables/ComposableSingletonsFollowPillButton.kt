package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.runtime.Composable

// Shared composable content showing the pill button in both follow states.
object `ComposableSingletons$FollowPillButtonKt` {
    /**
     * Not-following state with a click handler that does nothing.
     */
    internal val notFollowingPillButton: @Composable () -> Unit = {
        FollowPillButton(
            following = false,
            onClick = {}
        )
    }
    /**
     * Following state, also with an inert click handler.
     */
    internal val followingPillButton: @Composable () -> Unit = {
        FollowPillButton(
            following = true,
            onClick = {}
        )
    }
}
