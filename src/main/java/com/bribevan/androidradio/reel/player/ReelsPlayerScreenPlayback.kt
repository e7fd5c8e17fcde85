/*
 * Lets the player play only while its page is current, unpaused and started; a null player is
 * skipped.
 */
package com.bribevan.androidradio.reel.player

import com.google.android.exoplayer2.ExoPlayer

internal fun updatePlayWhenReady(
	player: ExoPlayer?,
	isCurrent: Boolean,
	state: ReelsPlayerState,
	started: Boolean,
) {
	player?.playWhenReady = isCurrent && !state.paused && started
}
