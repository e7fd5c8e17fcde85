package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.R

/**
 * Adds a custom 'stop' action to media session controls so the user can stop playback.
 * That function will be triggered when the action is clicked through [onPerformStopAction]
 *
 * See [com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector.CustomActionProvider].
 */
class StopPlaybackAction(private val onPerformStopAction: () -> Unit) : MediaSessionConnector.CustomActionProvider {

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        when (action) {
            // Any action other than ACTION_STOP is ignored.
            ACTION_STOP -> onPerformStopAction.invoke()
        }
    }

    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
        // Returning null leaves the stop action out of the controls while an audio ad plays.
        if (isPlayingAudioAds(player)) {
            return null
        } else {
            return PlaybackStateCompat.CustomAction
                .Builder(ACTION_STOP, "Stop Playback", R.drawable.ic_stop)
                .build()
        }
    }

    companion object {
        /**
         * getCustomAction registers this string and onCustomAction matches on it, so both must
         * stay the same.
         */
        const val ACTION_STOP = "ACTION_STOP_PLAYBACK"
    }
}
