package com.bribevan.androidradio.media

import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player

/**
 * Notification-bound player facade.
 *
 * Next / previous / fast-forward / rewind are delegated to the MediaSession TransportControls
 * instead of the raw ExoPlayer primitives. Everything else delegates to the
 * wrapped player unchanged.
 */
internal class SessionRoutedNotificationPlayer(
    player: Player,
    private val transportControls: MediaControllerCompat.TransportControls
) : ForwardingPlayer(player) {

    override fun seekToNext() {
        // Routed through the session so notification buttons take the same path as other session
        // controllers.
        transportControls.skipToNext()
    }

    override fun seekToPrevious() {
        transportControls.skipToPrevious()
    }

    override fun seekForward() {
        // Fast-forward and rewind likewise go to the session instead of seeking the player
        // directly.
        transportControls.fastForward()
    }

    override fun seekBack() {
        transportControls.rewind()
    }
}
