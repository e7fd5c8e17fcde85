package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Shows [player]'s video through ExoPlayer's StyledPlayerView. The view holds no player of its
 * own: a null player leaves an empty surface, and the player is detached when the view leaves
 * composition so the next view bound to it (mini player, full screen, PiP) gets the surface.
 */
@Composable
fun VideoPlayerView(
    modifier: Modifier,
    player: Player?,
    showControls: Boolean = false,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
) {
    AndroidView(
        modifier = modifier,
        factory = { context -> StyledPlayerView(context) },
        update = { view ->
            view.useController = showControls
            view.resizeMode = resizeMode
            view.player = player
        },
        onRelease = { view -> view.player = null },
    )
}
