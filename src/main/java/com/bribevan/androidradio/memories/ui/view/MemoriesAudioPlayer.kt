/*
 * Wraps one ExoPlayer for memory audio. play swaps in a new source at an offset and starts it, and
 * pause only clears playWhenReady, so the position is kept. release detaches the listener and
 * frees the player, so no call should follow it. Any playback error is reported through the
 * parameterless onError callback.
 */
package com.bribevan.androidradio.memories.ui.view

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DataSource
import com.bribevan.androidradio.livetv.createDataSourceFactory
import com.bribevan.androidradio.livetv.getMediaSource

class MemoriesAudioPlayer(
    context: Context,
    private val onError: () -> Unit
) : Player.Listener {

    private val dataSourceFactory: DataSource.Factory = createDataSourceFactory(context)

    /**
     * The player starts paused, so no audio plays until play is called.
     */
    private val player = ExoPlayer.Builder(context).build().apply {
        addListener(this@MemoriesAudioPlayer)
        playWhenReady = false
    }

    fun play(audio: Uri, seekMs: Long) {
        // Stops the current item before the new source replaces it.
        player.stop()
        val mediaSource = getMediaSource(
            dataSourceFactory = dataSourceFactory,
            trackUri = audio
        )
        player.setMediaSource(mediaSource)
        player.prepare()
        // The seek happens after prepare, so playback starts at seekMs rather than at the
        // beginning of the track.
        player.seekTo(seekMs)
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun release() {
        player.removeListener(this)
        player.release()
    }

    /**
     * The error itself is dropped, and the owner learns only that playback failed.
     */
    override fun onPlayerError(error: PlaybackException) {
        onError()
    }
}
