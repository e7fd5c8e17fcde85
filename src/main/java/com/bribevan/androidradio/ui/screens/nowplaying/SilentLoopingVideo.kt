package com.bribevan.androidradio.ui.screens.nowplaying

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView

/**
 * A muted video that loops for as long as it is in composition (the now-playing and artist
 * backgrounds), cropped to fill [modifier]'s bounds, with [overlay] drawn over it. A [frameRate]
 * above 0 caps the decoded frame rate; 0 leaves it unconstrained.
 */
@Composable
fun SilentLoopingVideo(
    source: String,
    overlay: Color,
    modifier: Modifier = Modifier,
    frameRate: Int = 0,
) {
    Box(modifier = modifier) {
        // Previews and the layout inspector get no player.
        if (!LocalInspectionMode.current) {
            val context = LocalContext.current
            val player = remember(source, frameRate) {
                ExoPlayer.Builder(context).build().apply {
                    volume = 0f
                    repeatMode = Player.REPEAT_MODE_ONE
                    trackSelectionParameters = trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                        .apply { if (frameRate > 0) setMaxVideoFrameRate(frameRate) }
                        .build()
                    setMediaItem(MediaItem.fromUri(source))
                    playWhenReady = true
                    prepare()
                }
            }
            DisposableEffect(player) { onDispose { player.release() } }
            VideoPlayerView(
                modifier = Modifier.fillMaxSize(),
                player = player,
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            )
        }
        Box(modifier = Modifier.fillMaxSize().background(overlay))
    }
}

/** The artist page's form: [placeholderColor] shows until the first frame, with no overlay. */
@Composable
fun SilentLoopingVideo(
    videoUrl: String,
    placeholderColor: Color,
    modifier: Modifier = Modifier,
) {
    SilentLoopingVideo(
        source = videoUrl,
        overlay = Color.Transparent,
        modifier = modifier.background(placeholderColor),
    )
}
