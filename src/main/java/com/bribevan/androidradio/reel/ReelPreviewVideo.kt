package com.bribevan.androidradio.reel

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.video.VideoSize
import com.bribevan.androidradio.ui.screens.nowplaying.MediaCache
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.media.DeviceMediaCapabilities
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Inline muted reel preview. It starts after a short delay, so a row scrolled past in the
 * meantime never builds a player, and fades in once the first frame renders. Each preview
 * has its own muted, video-only player on the shared [previewHandler] looper.
 */
@Composable
fun ReelPreviewVideo(
    url: String,
    modifier: Modifier = Modifier,
    cache: MediaCache = koinInject(),
    capabilities: DeviceMediaCapabilities = koinInject(),
) {
    // Decode-capability gate: on devices without an HEVC decoder no player is ever created.
    if (!capabilities.canDecodeHevc) return
    val context = LocalContext.current
    val appContext = context.applicationContext

    // Keyed on url so a new url starts hidden again and waits for its own first frame.
    val firstFrameRendered = remember(url) { mutableStateOf(false) }
    // 0f means no size is known yet; it stays 0f until the player reports a video size.
    val videoAspectRatio = remember(url) { mutableFloatStateOf(0f) }

    // Build a fresh player only once the preview intent survives PREVIEW_START_DELAY, so a cell
    // scrolled past inside the delay never constructs/decodes/buffers anything — it's cancelled
    // here and any instance is released off the main thread.
    val player by produceState<ExoPlayer?>(initialValue = null, url) {
        // Declared outside the try so the finally block can release a player built just before
        // cancellation, including one created inside withContext.
        var p: ExoPlayer? = null
        try {
            delay(PREVIEW_START_DELAY)
            withContext(previewDispatcher) {
                p = newPreviewPlayer(appContext, cache, url).also { created ->
                    created.addListener(object : Player.Listener {
                        override fun onRenderedFirstFrame() {
                            firstFrameRendered.value = true
                        }

                        override fun onVideoSizeChanged(videoSize: VideoSize) {
                            videoAspectRatio.floatValue = aspectRatio(videoSize)
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            val priority = LogPriority.Warn
                            val destination = LogDestination.Local
                            val iterator = LogSinks.sinks.iterator()
                            // If no sink accepts a Warn for Local, nothing is logged.
                            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
                            Log.sendToSinks(sink, iterator, destination, priority, TAG, "reel preview failed", error)
                        }
                    })
                }
            }
            // This runs after withContext returns, so state is published only once the player is
            // fully set up.
            value = p
            awaitCancellation() // keep the player until the preview leaves composition or the url changes
        } finally {
            p?.let { preview ->
                previewHandler.post { preview.release() }
            }
        }
    }

    // Drive play/pause with the host lifecycle: pause when backgrounded, resume when foregrounded.
    LifecycleResumeEffect(player) {
        val p = player
        if (p != null) {
            // Player calls are posted to previewHandler because the player was built on that
            // looper and must be used from its thread.
            previewHandler.post {
                // The player is prepared only on the first resume, while it is still idle; after a
                // pause it is already prepared, so play() alone restarts it.
                if (p.playbackState == Player.STATE_IDLE) p.prepare()
                p.play()
            }
        }
        onPauseOrDispose {
            // This captures the same p as the resume branch, so it pauses the player that was
            // started, not one from a later url.
            if (p != null) previewHandler.post { p.pause() }
        }
    }

    // Fade the video in only after the first frame renders.
    val alpha by animateFloatAsState(
        targetValue = if (firstFrameRendered.value) 1f else 0f,
        animationSpec = tween(PREVIEW_FADE_IN_MILLIS),
        label = "reelPreviewAlpha",
    )

    // The alpha is read inside the graphicsLayer block, so the fade updates the layer rather than
    // re-running update.
    AndroidView(
        factory = { viewContext -> ReelPreviewSurface(viewContext) },
        modifier = modifier.clipToBounds().graphicsLayer { this.alpha = alpha },
        update = { surfaceView ->
            player?.let(surfaceView::attach)
            surfaceView.setAspectRatio(videoAspectRatio.floatValue)
        },
    )
}

// The shared preview looper/dispatcher. Lazily initialized, so nothing is started until a
// preview actually runs.
internal val previewHandler: Handler by lazy {
    HandlerThread("ReelPreview").apply { start() }.looper.let(::Handler)
}
private val previewDispatcher: HandlerDispatcher by lazy { previewHandler.asCoroutineDispatcher() }

private fun newPreviewPlayer(context: Context, mediaCache: MediaCache, url: String): ExoPlayer =
    ExoPlayer.Builder(context)
        .setLooper(previewHandler.looper)
        .setMediaSourceFactory(ProgressiveMediaSource.Factory(mediaCache.cacheFactory))
        .build()
        .apply {
            volume = 0f
            // Loops the single item forever, so the preview never reaches an ended state.
            repeatMode = Player.REPEAT_MODE_ONE
            // The preview is muted, so the audio track is disabled and only video is decoded.
            trackSelectionParameters = trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                .build()
            setMediaItem(MediaItem.fromUri(url))
        }

/**
 * Gives the display aspect ratio with the pixel ratio applied. For example, 1920x1080 with ratio
 * 1.0 gives about 1.78. A zero dimension gives 0f, meaning unknown.
 */
private fun aspectRatio(videoSize: VideoSize): Float =
    if (videoSize.width == 0 || videoSize.height == 0) 0f
    else videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height

private val PREVIEW_START_DELAY: Duration = 300.toDuration(DurationUnit.MILLISECONDS)

private const val PREVIEW_FADE_IN_MILLIS = 250

private const val TAG = "ReelPreviewVideo"
