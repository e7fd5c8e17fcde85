package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.FavoriteSongStats
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.androidradio.memories.data.model.TopArtist
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.androidradio.memories.data.model.TopSongs
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons

private const val CENTER_ID = "center"

private const val ABOVE_ID = "above"

private const val BELOW_ID = "below"

private const val FADE_MS = 300

private const val NEXT_ZONE_START = 0.8f

private const val PREVIOUS_ZONE_END = 0.2f

/** Display duration of every slide except the Summary slide. */
const val SLIDE_DURATION_MS = 15_000L

/** Display duration of the Summary slide. */
const val SUMMARY_SLIDE_DURATION_MS = 20_000L

/**
 * On the 20_000 ms Summary slide, this point falls 1 ms past the halfway mark of 10_000 ms.
 */
private const val SUMMARY_CIRCLES_FROM_MS = 10_001L

private const val SWIPE_THRESHOLD = 75

private const val SWIPE_VELOCITY_THRESHOLD = 75

/**
 * A State that always reads 1f. It is typed as read-only State, so code here cannot change it
 * through this reference.
 */
private val UNSCALED: State<Float> = mutableStateOf(1f)

private val PROGRESS_TRACK_COLOR = Color.White.copy(alpha = 0.2f)

private val PROGRESS_HEIGHT = 2.dp

private val PROGRESS_SLOT_HEIGHT = 8.dp

private val CORNER_CIRCLE_SIZE = 160.dp

private val CIRCLE_SIZE = 260.dp

private val ICON_IN_CIRCLE_SIZE = 220.dp

private val RANK_ICON_SIZE = 64.dp

/**
 * How long a slide stays on screen: [SUMMARY_SLIDE_DURATION_MS]
 * for the Summary slide, [SLIDE_DURATION_MS] for every other slide type.
 */
fun Slide.durationMs(): Long = when (this) {
    is Summary -> SUMMARY_SLIDE_DURATION_MS
    is Intro, is FavoriteSong, is FavoriteSongStats, is TopSongs,
    is FavoritePodcasts, is TopArtist, is TopArtists -> SLIDE_DURATION_MS
}

/**
 * The full-screen slideshow UI: the slide backdrop, top progress bars, a close
 * button, the slide content, a share bar and a snackbar host.
 *
 * State is hoisted: [state], [elapsedMs] and [onAction] come from the caller.
 */
@Composable
fun MemoriesScreen(
    state: MemoriesViewModel.State,
    elapsedMs: () -> Long,
    runId: Int,
    snackbarHostState: SnackbarHostState,
    onAction: (MemoriesAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null for Loading and every other non-Success state. In that case no backdrop, progress bars,
    // slide content or share bar is drawn.
    val success = state as? MemoriesViewModel.State.Success
    val slideState = success?.slideState
    // The current slide's color, or the app background while no slide is shown.
    val backgroundColor = slideState?.slide?.slideBgColor?.let { packedArgb ->
        Color(packedArgb)
    } ?: colorResource(R.color.background)
    // Lets the gesture handler, which is set up once, always call the latest onAction without
    // being rebuilt when the caller passes a new lambda.
    val currentOnAction = rememberUpdatedState(onAction)
    // Root y of the screen content; read lazily by the gesture handlers.
    val rootOriginX = remember { mutableFloatStateOf(0f) }
    // Root y of the share bar; stays at Float.MAX_VALUE until it is laid out.
    val shareRootX = remember { mutableFloatStateOf(Float.MAX_VALUE) }

    // The background comes before systemBarsPadding, so the slide color also fills the system bar
    // areas. The position reporting and gesture modifiers come after it, so the reported y and the
    // touch area cover only the padded content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .systemBarsPadding()
            .onGloballyPositioned { rootOriginX.floatValue = it.positionInRoot().y }
            .memoriesGestures(
                { rootOriginX.floatValue },
                { shareRootX.floatValue },
                { currentOnAction.value(it) },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Slide area above the share bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                // Slide backdrop, clipped to the slide area.
                slideState?.let { currentSlideState ->
                    val windowKey = currentSlideState.window to runId
                    // Pairing the window with runId gives a new key when the same window is shown
                    // again in a new run. This lets timing keyed on it start over.
                    Backdrop(
                        slide = currentSlideState.slide,
                        window = windowKey,
                        elapsedMs = elapsedMs,
                        modifier = Modifier
                            .fillMaxSize()
                            .clipToBounds(),
                    )
                }
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The indeterminate bar only shows while loading. Its transparent track leaves
                    // just the moving white segment visible over the background.
                    if (state is MemoriesViewModel.State.Loading) {
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            trackColor = Color.Transparent,
                        )
                    }
                    // Progress bars for the slide show.
                    success?.let { currentSuccess ->
                        val barSlides = currentSuccess.slideShow.slides
                        // Read straight from Success without a null check, so a Success state
                        // always carries a slide state.
                        val barWindow = currentSuccess.slideState.window
                        ProgressBars(
                            slides = barSlides,
                            window = barWindow,
                            elapsedMs = elapsedMs,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                        )
                    }
                    // Close (X) button at top-left
                    val onClose = remember(onAction) { { onAction(MemoriesAction.Close) } }
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp)
                            .size(36.dp)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        RJIcon(
                            icon = RJIcons.close,
                            style = RJIconStyle(color = Color.White),
                            modifier = Modifier.size(36.dp),
                        )
                    }
                    // Slide content fills the remaining height.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        slideState?.let { currentSlideState ->
                            val windowKey = currentSlideState.window to runId
                            SlideContent(
                                slide = currentSlideState.slide,
                                window = windowKey,
                                elapsedMs = elapsedMs,
                            )
                        }
                    }
                }
            }
            // The share bar only exists in Success. Its root y is what the gesture handler reads
            // through its second lambda. Until the bar is laid out, that lambda returns
            // Float.MAX_VALUE.
            success?.let {
                // Keyed on onAction, so the same click lambda is reused until the caller passes a
                // different onAction.
                val onShare = remember(onAction) { { onAction(MemoriesAction.Share) } }
                ShareBar(
                    onShare = onShare,
                    modifier = Modifier.onGloballyPositioned {
                        shareRootX.floatValue = it.positionInRoot().y
                    },
                )
            }
        }
        // Declared after the Column inside the Box, so snackbars draw above the slides and the
        // share bar, anchored to the bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            snackbar = { snackbarData ->
                // Inverse chip colors, derived — high contrast in both themes
                // without hardcoded colors.
                Snackbar(
                    snackbarData = snackbarData,
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface,
                )
            },
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * The hex literal does not fit in an Int, so it is a Long. toInt keeps the low 32 bits, giving the
 * packed ARGB Int form that Color(packedArgb) takes.
 */
private val previewBgColor = 0xFF1B3A5C.toInt()

/**
 * Same packed ARGB Int form as previewBgColor, opaque alpha 0xFF included.
 */
private val previewCircleColor = 0xFFE5484D.toInt()
