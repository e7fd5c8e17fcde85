/*
 * Wraps a player and gates every seek that changes track on a SkipTrackRestriction. Allowed seeks
 * are delegated and then force play, and refused ones do nothing. All other seeks pass straight
 * through.
 */
package com.bribevan.androidradio.media.library.player

import androidx.media3.common.ForwardingSimpleBasePlayer
import androidx.media3.common.Player
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

internal class InterceptingPlayer(
    player: Player,
    private val skipTrackRestriction: SkipTrackRestriction
) : ForwardingSimpleBasePlayer(player) {

    override fun handleSeek(
        mediaItemIndex: Int,
        positionMs: Long,
        seekCommand: Int
    ): ListenableFuture<*> = when (seekCommand) {
        // Only these commands count as skips. canSkipTrack has side effects, so it runs once per
        // such seek.
        Player.COMMAND_SEEK_TO_PREVIOUS,
        Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM,
        Player.COMMAND_SEEK_TO_NEXT,
        Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM,
        Player.COMMAND_SEEK_TO_MEDIA_ITEM -> seekIfNotRestricted(
            mediaItemIndex,
            positionMs,
            seekCommand
        )

        else -> super.handleSeek(mediaItemIndex, positionMs, seekCommand)
    }

    private fun seekIfNotRestricted(
        mediaItemIndex: Int,
        positionMs: Long,
        @Player.Command seekCommand: Int
    ): ListenableFuture<*> = if (skipTrackRestriction.canSkipTrack()) {
        // playWhenReady is set on the wrapped player as soon as the seek is handed on, not when
        // the future completes.
        super.handleSeek(mediaItemIndex, positionMs, seekCommand)
            .also { player.playWhenReady = true }
    } else Futures.immediateVoidFuture()
}
