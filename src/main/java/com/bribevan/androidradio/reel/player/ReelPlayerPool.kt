/*
 * Keeps ExoPlayers keyed by absolute list index in a small window around the current reel page,
 * held in a Compose state map so the UI sees players appear and disappear. updateWindow records
 * the current index and the index-to-Uri lookup, then fillWindow releases players outside the
 * window and creates the missing ones, current page first. If the current player is in error,
 * recoverCurrent drops every other player and re-prepares it, at most once per page. Each player's
 * listener finishes that recovery by refilling the window when the current player reaches
 * STATE_READY or fails again. rememberReelPlayerPool ties the pool's lifetime to the composition.
 */
package com.bribevan.androidradio.reel.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.bribevan.androidradio.livetv.createDataSourceFactory
import com.bribevan.androidradio.livetv.getMediaSource
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks

private const val TAG = "ReelPlayerPool"

private const val PAGES_AHEAD = 2

private const val PAGES_BEHIND = 1

/**
 * Owns the ExoPlayers for the reel window `[index - 1, index + 2]` around the current page.
 */
class ReelPlayerPool(
    private val context: Context,
) {
    /**
     * Created once and shared by every player's media source.
     */
    private val dataSourceFactory = createDataSourceFactory(context)

    private val mutablePlayers = mutableStateMapOf<Int, ExoPlayer>()

    val players: Map<Int, ExoPlayer> get() = mutablePlayers

    /**
     * Starting at -1 makes the first updateWindow always count as a page change.
     */
    private var currentIndex = -1

    // One auto-recovery shot for the current page, spent after the first failure.
    private var retriedCurrent = false

    // True while the failed current player is being re-prepared; the rest of the window is
    // filled once it reports STATE_READY or fails again.
    private var refillWhenReady = false

    /**
     * Replaced on each updateWindow; fillWindow and the listeners always read the latest lookup.
     */
    private var uriAt: (Int) -> Uri? = { null }

    /**
     * Sync the window to [index]. [uriAt] maps an absolute list index to its stream. A current
     * player that ends in error is re-prepared in place, once, so a transient failure doesn't
     * leave a dead page on screen.
     */
    fun updateWindow(
        index: Int,
        uriAt: (Int) -> Uri?,
    ) {
        this.uriAt = uriAt
        // Only a real page change resets the retry budget, so repeated calls for the same index
        // cannot retry twice.
        if (index != currentIndex) {
            currentIndex = index
            retriedCurrent = false
            refillWhenReady = false
        }
        mutablePlayers[index]?.let { player ->
            if (player.playerError != null) {
                // When a recovery starts, the window is not filled, so neighbours stay closed
                // while the current player re-prepares.
                if (recoverCurrent()) return
            }
        }
        // While a refill is pending, filling is left to the current player's listener.
        if (!refillWhenReady) fillWindow()
    }

    fun releaseAll() {
        mutablePlayers.values.forEach { it.release() }
        mutablePlayers.clear()
    }

    private fun release(index: Int) {
        mutablePlayers.remove(index)?.release()
    }

    internal fun fillWindow() {
        val ahead = (currentIndex + 1)..(currentIndex + PAGES_AHEAD)
        val behind = (currentIndex - PAGES_BEHIND until currentIndex)
        // For currentIndex 5: ahead is 6..7, behind is just 4, and the window is 4..7.
        val window = behind.first..ahead.last
        mutablePlayers.keys.filterNot { it in window }.forEach(::release)
        // Current page first, then the pages ahead, then the one behind, so the visible page's
        // player is created before its neighbours.
        val indices = listOf(currentIndex) + ahead + behind
        for (index in indices) {
            val uri = uriAt(index) ?: continue
            // Existing players are kept, so a player survives as the window slides; indices where
            // uriAt gives null get none.
            if (mutablePlayers[index] == null) mutablePlayers[index] = newPlayer(index, uri)
        }
    }

    /**
     * Release every neighbour and re-prepare the failed current player, once per page.
     * Neighbours reopen once the current player reports STATE_READY.
     */
    internal fun recoverCurrent(): Boolean {
        // Returns false when there is no current player or its one retry is spent, so the caller
        // goes on with a normal fill.
        val player = mutablePlayers[currentIndex] ?: return false
        if (retriedCurrent) return false
        retriedCurrent = true
        refillWhenReady = true
        // Every neighbour is released, so only the current player is loading while it recovers.
        mutablePlayers.keys.filter { it != currentIndex }.forEach(::release)
        player.prepare()
        return true
    }

    private fun newPlayer(
        index: Int,
        uri: Uri,
    ): ExoPlayer =
        ExoPlayer
            .Builder(context)
            .build()
            .apply {
                // Each reel loops instead of ending.
                repeatMode = Player.REPEAT_MODE_ONE
                setAudioAttributes(
                    AudioAttributes
                        .Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(),
                    true,
                )
                addListener(
                    object : Player.Listener {
                        override fun onPlayerError(error: PlaybackException) {
                            val destination = LogDestination.LocalAndRemote
                            val sinks = LogSinks.sinks.iterator()
                            // The warning is sent only if some sink accepts it, and the same
                            // iterator is then passed on with that first accepting sink.
                            val sink = Log.firstAcceptingSink(sinks, destination, LogPriority.Warn, TAG)
                            if (sink != null) {
                                Log.sendToSinks(
                                    sink,
                                    sinks,
                                    destination,
                                    LogPriority.Warn,
                                    TAG,
                                    "reel playback failed index=$index",
                                    error,
                                )
                            }
                            // index is fixed when the player is built, so only the current page's
                            // player can trigger recovery; if its retry is already spent, any
                            // pending refill runs now so the neighbours still reopen.
                            if (index == currentIndex && !recoverCurrent()) {
                                if (refillWhenReady) {
                                    refillWhenReady = false
                                    fillWindow()
                                }
                            }
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            // Only the current player's readiness completes a pending refill.
                            if (playbackState == Player.STATE_READY &&
                                index == currentIndex &&
                                refillWhenReady
                            ) {
                                refillWhenReady = false
                                fillWindow()
                            }
                        }
                    },
                )
                setMediaSource(getMediaSource(dataSourceFactory, uri))
                // Preparing at creation starts loading at once, so neighbouring pages are
                // preloaded before they are shown.
                prepare()
            }
}

@Composable
fun rememberReelPlayerPool(): ReelPlayerPool {
    // The application context is used, so the pool keeps no reference to an Activity.
    val context = LocalContext.current.applicationContext
    val pool = remember { ReelPlayerPool(context) }
    // Every player is released when the pool leaves the composition.
    DisposableEffect(pool) { onDispose { pool.releaseAll() } }
    return pool
}
