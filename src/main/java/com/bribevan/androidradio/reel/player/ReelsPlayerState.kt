/*
 * Holds the reel pages and a single paused flag for the player.
 */
package com.bribevan.androidradio.reel.player

import kotlinx.collections.immutable.ImmutableList

data class ReelsPlayerState(
    val reels: ImmutableList<ReelPageState>,
    val paused: Boolean,
)
