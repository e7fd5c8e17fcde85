/*
 * Shows how far a player has got through its track on an RJSlider and lets the user drag the
 * slider to seek. A polling effect reads the player's position into `progress` whenever no drag is
 * active, and the change handler writes `progress` while a drag runs. When the drag ends, the
 * handler seeks the player to that fraction. While dragging, `onSeekFractionChanged` receives the
 * live fraction, and it receives null when the drag ends. An optional thumb image is loaded from a
 * URL and used only once it has loaded.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Size
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.bribevan.core.designsystem.slider.RJSlider
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.coroutines.delay
import kotlin.math.roundToLong

@Composable
fun TrackSlider(
    player: Player?,
    seekEnabled: Boolean,
    modifier: Modifier = Modifier,
    trackbarThumbUrl: String? = null,
    tickMs: Long = 500,
    onSeekFractionChanged: (Float?) -> Unit = {},
) {
    // Fraction from 0 to 1 of the track duration, shared by the polling loop and the drag handler.
    val progress = remember { mutableFloatStateOf(0f) }
    val isDragging = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // A painter exists only for a non-blank URL, and the request is remembered per URL so it is
    // rebuilt only when the URL changes.
    val thumbnailImagePainter = if (!trackbarThumbUrl.isNullOrBlank()) {
        val request = remember(trackbarThumbUrl) {
            ImageRequest.Builder(context)
                .data(trackbarThumbUrl)
                .size(Size.ORIGINAL)
                .build()
        }
        rememberAsyncImagePainter(model = request, contentScale = ContentScale.Fit)
    } else {
        null
    }
    // Reading the painter state recomposes this slider when loading finishes, so the thumb can
    // switch to the image.
    val thumbnailImageState = thumbnailImagePainter?.state?.collectAsStateWithLifecycle()?.value

    // observe playback position (only when not dragging)
    LaunchedEffect(player, isDragging.value) {
        while (true) {
            // A null player ends the loop; the effect restarts whenever `player` or `isDragging`
            // changes.
            player ?: return@LaunchedEffect
            val duration = player.duration
            // Unknown or zero duration leaves progress unchanged and avoids dividing by zero; e.g.
            // position 30000 of 120000 ms gives 0.25.
            if (duration != C.TIME_UNSET && duration > 0 && !isDragging.value) {
                val pos = player.currentPosition.coerceIn(0, duration)
                progress.floatValue = (pos.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
            }
            // Polls every `tickMs` while playing, otherwise every 300 ms.
            delay(if (player.isPlaying) tickMs else 300)
        }
    }

    val handleValueChange: (Float, Boolean) -> Unit = { fraction, isFinished ->
        if (isFinished) {
            val durationMs = player?.duration ?: C.TIME_UNSET
            if (seekEnabled && durationMs != C.TIME_UNSET && durationMs > 0 && player != null) {
                // Seeks using `progress`, the last fraction written during the drag, not the
                // fraction passed here; e.g. 0.25 × 180000 ms seeks to 45000 ms.
                player.seekTo((progress.floatValue * durationMs).roundToLong())
            }
            // Clearing the flag restarts the polling effect, so the position is read again.
            isDragging.value = false
            onSeekFractionChanged(null)
        } else if (seekEnabled) {
            isDragging.value = true
            progress.floatValue = fraction
            onSeekFractionChanged(fraction)
        }
    }

    // Only a successfully loaded image becomes the thumb; otherwise null is passed.
    val thumbContent: (@Composable () -> Unit)? =
        if (thumbnailImagePainter != null && thumbnailImageState is AsyncImagePainter.State.Success) {
            {
                Image(
                    painter = thumbnailImagePainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        } else {
            null
        }

    RJSlider(
        value = progress.floatValue,
        onPositionChanged = handleValueChange,
        modifier = modifier,
        enabled = seekEnabled,
        thumbImage = thumbContent,
    )
}

@Composable
fun TrackSliderPreview() {
    // With a null player, the polling loop returns at once and progress stays at 0.
    RJPreviewAppTheme {
        val thumbUrl =
            "https://thumbs.dreamstime.com/b/d-rendering-open-book-pile-colorful-have-text-137050723.jpg"
        TrackSlider(
            player = null,
            seekEnabled = true,
            onSeekFractionChanged = {},
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            trackbarThumbUrl = thumbUrl,
        )
    }
}
