/*
 * Builds one ExoPlayer per url and starts it as soon as it is prepared. It keeps the player's
 * volume in step with the argument, reports the player's end through a listener, and hands it to
 * VideoPlayerView to draw.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView

/**
 * Plays the overlay's video once, cropped to fill, without controls, at [volume] (0 muted .. 1);
 * [onPlaybackEnded] runs when it reaches its end. The player is released when this leaves composition.
 */
@Composable
fun OverlayFullScreenPlayer(
    url: String,
    volume: Float,
    onPlaybackEnded: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The listener is added once per player, so this lets it call the latest onPlaybackEnded
    // rather than the one from the first composition.
    val onEnded by rememberUpdatedState(onPlaybackEnded)
    // Keyed on url: a new url builds a new player, and the effects keyed on the player then
    // restart for it.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            playWhenReady = true
            prepare()
        }
    }
    // Runs again when the volume or the player changes, so a new player also gets the current
    // volume.
    LaunchedEffect(player, volume) { player.volume = volume }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only the ended state fires the callback; changes to idle, buffering or ready are
                // ignored.
                if (playbackState == Player.STATE_ENDED) onEnded()
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            // The listener is removed before the release, and the player is not used again
            // afterwards.
            player.release()
        }
    }
    VideoPlayerView(
        modifier = modifier,
        player = player,
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
    )
}
