/*
 * Renders a timed, story-style slideshow in Jetpack Compose. MemoriesScreen lays out a colored
 * backdrop, one progress bar per slide, a close button, the current slide and a share bar, and
 * passes taps and gestures to the caller as MemoriesAction values. Time enters only through the
 * elapsedMs lambda. rememberShown turns it into show/hide flags and rememberScale into scale
 * animations, so each slide is a script of millisecond windows. Visibility changes go through
 * fadeWhen, which keeps hidden elements composed and laid out at zero alpha, so lines stacked in
 * one Box swap in place. The window paired with runId is the key that restarts the scale
 * animations when the slide or run changes.
 */
package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.shape.RoundedCornerShape
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.FavoriteSongStats
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.androidradio.memories.data.model.SlideShow
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.androidradio.memories.data.model.TopArtist
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.androidradio.memories.data.model.TopSongs
import com.bribevan.androidradio.memories.ui.model.SlideShowState
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJLinearIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.first

/**
 * Layout ids that link the three slot Boxes emitted by CenterStage to the lookups in its measure
 * policy. The policy matches each id exactly with first, so renaming only one side makes measuring
 * throw.
 */
private const val CENTER_ID = "center"

private const val ABOVE_ID = "above"

private const val BELOW_ID = "below"

/**
 * Length of every fadeWhen alpha transition. A line whose window ends at 6000 ms keeps fading for
 * up to 300 ms while the next line fades in over it.
 */
private const val FADE_MS = 300

private const val NEXT_ZONE_START = 0.8f

private const val PREVIOUS_ZONE_END = 0.2f

/** Display duration of every slide except the Summary slide. */
const val SLIDE_DURATION_MS = 15_000L

/** Display duration of the Summary slide. */
const val SUMMARY_SLIDE_DURATION_MS = 20_000L

/**
 * Start of the Summary backdrop circles. It equals the start of the third Summary title window in
 * SummarySlide, so the circles grow in with that line.
 */
private const val SUMMARY_CIRCLES_FROM_MS = 10_001L

private const val SWIPE_THRESHOLD = 75

private const val SWIPE_VELOCITY_THRESHOLD = 75

/**
 * A State that nothing here writes. It is passed where IconInCircle expects a scale, so the circle
 * and icon stay at their laid-out size.
 */
private val UNSCALED: State<Float> = mutableStateOf(1f)

private val PROGRESS_TRACK_COLOR = Color.White.copy(alpha = 0.2f)

private val PROGRESS_HEIGHT = 2.dp

/**
 * The row holding the bars is 8 dp tall and centers the 2 dp bars vertically, which leaves a
 * little space above and below them.
 */
private val PROGRESS_SLOT_HEIGHT = 8.dp

/**
 * Diameter of the corner backdrop circles on the Intro and Summary slides, before any animated
 * scale.
 */
private val CORNER_CIRCLE_SIZE = 160.dp

/**
 * Outer size of IconInCircle and of the round photo on the top-artist slide. ICON_IN_CIRCLE_SIZE
 * is 40 dp smaller, leaving 20 dp of circle on each side of a centered icon.
 */
private val CIRCLE_SIZE = 260.dp

private val ICON_IN_CIRCLE_SIZE = 220.dp

/**
 * Height of each ranked row and the side of its thumbnail, so the thumbnail sets the row height.
 */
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
    // Only the Success state carries a slide show. For every other state, success and slideState
    // are null, which hides the backdrop, progress bars, slide content and share bar; the close
    // button stays visible.
    val success = state as? MemoriesViewModel.State.Success
    val slideState = success?.slideState
    // The current slide's color, or the app background while no slide is shown.
    val backgroundColor = slideState?.slide?.slideBgColor?.let { packedArgb ->
        Color(packedArgb)
    } ?: colorResource(R.color.background)
    // pointerInput(Unit) in memoriesGestures never restarts, so its handler would otherwise keep
    // calling the first onAction. Reading this updated State on each call reaches the latest one.
    val currentOnAction = rememberUpdatedState(onAction)
    // Root y of the screen content; read lazily by the gesture handlers.
    val rootOriginX = remember { mutableFloatStateOf(0f) }
    // Root y of the share bar; stays at Float.MAX_VALUE until it is laid out.
    val shareRootX = remember { mutableFloatStateOf(Float.MAX_VALUE) }

    // Modifier order matters. onGloballyPositioned and the gestures come after systemBarsPadding,
    // so the recorded y and the pointer coordinates both refer to the area inside the system bars.
    // Both stored positions reach the gesture modifier as lambdas, so later layout passes change
    // what it reads without restarting it.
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
        // The weighted slide area gets the height left after the share bar, because Column
        // measures unweighted children first. While the share bar is absent, the slide area fills
        // the whole column.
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
                    // The backdrop lies under the content column in the same Box. clipToBounds
                    // stops circles that are offset past the edges, or scaled to several times
                    // their size, from drawing over the share bar or outside the slide area.
                    Backdrop(
                        slide = currentSlideState.slide,
                        slideKey = windowKey,
                        elapsedMs = elapsedMs,
                        modifier = Modifier
                            .fillMaxSize()
                            .clipToBounds(),
                    )
                }
                // Drawn after the backdrop in the same Box, so every control and slide element
                // sits on top of the circles.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // This LinearProgressIndicator overload takes no progress value, so it is
                    // indeterminate and runs for as long as the state is Loading.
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
                        // window serves as the index of the current slide in slides. Bars before
                        // it are drawn full and bars after it empty.
                        val barWindow = currentSuccess.slideState.window
                        ProgressBars(
                            slides = barSlides,
                            currentIndex = barWindow,
                            elapsedMs = elapsedMs,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                        )
                    }
                    // Close (X) button at top-left
                    val onClose = remember(onAction) { { onAction(MemoriesAction.Close) } }
                    // onClose is remembered per onAction instance, so clickable keeps the same
                    // lambda across recompositions. The 36 dp Box is the tap target and the icon
                    // fills it exactly.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp)
                            .size(36.dp)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        RJIcon(
                            icon = RJIcons.close,
                            style = RJIconStyle(tint = Color.White),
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
                        // Uses the same window-and-runId key as the backdrop, so the content
                        // animations and backdrop animations restart together.
                        slideState?.let { currentSlideState ->
                            val windowKey = currentSlideState.window to runId
                            SlideContent(
                                slide = currentSlideState.slide,
                                slideKey = windowKey,
                                elapsedMs = elapsedMs,
                            )
                        }
                    }
                }
            }
            // The share bar exists only in Success, and its click lambda is remembered per
            // onAction. Once laid out, it stores its root y in shareRootX. Nothing here resets
            // that value if the state later leaves Success.
            success?.let {
                val onShare = remember(onAction) { { onAction(MemoriesAction.Share) } }
                ShareBar(
                    onClick = onShare,
                    modifier = Modifier.onGloballyPositioned {
                        shareRootX.floatValue = it.positionInRoot().y
                    },
                )
            }
        }
        // Placed last in the outer Box, so snackbars draw above the slide and the share bar,
        // anchored to the bottom center of the padded area.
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
 * 0xFF1B3A5C is larger than Int.MAX_VALUE, so the literal is a Long. toInt keeps the low 32 bits,
 * giving the negative Int form of a packed ARGB value that Color(Int) accepts; the next constant
 * works the same way.
 */
private val previewBgColor = 0xFF1B3A5C.toInt()

private val previewCircleColor = 0xFFE5484D.toInt()


/**
 * Draws one equal-width bar per slide with 16 dp gaps; an empty slide list gives an empty row.
 * Each bar's progress lambda is remembered per index, current index, elapsedMs and slide, so a new
 * window or slide list rebuilds it, while elapsed time is read only when the lambda runs.
 */
@Composable
private fun ProgressBars(
    slides: ImmutableList<Slide>,
    currentIndex: Int,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.height(PROGRESS_SLOT_HEIGHT),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        slides.forEachIndexed { index, slide ->
            // Past slides are full, the current one fills with elapsed time, later ones are empty.
            val progress =
                remember(index, currentIndex, elapsedMs, slide) {
                    {
                        when {
                            index < currentIndex -> 1f

                            // On a Summary slide at 5000 ms, this gives 5000 / 20000 = 0.25. The
                            // clamp holds the bar at 1 if elapsed time runs past the slide's
                            // duration and at 0 if it is negative.
                            index == currentIndex -> (elapsedMs().toFloat() / slide.durationMs()).coerceIn(0f, 1f)

                            else -> 0f
                        }
                    }
                }
            RJLinearIndicator(
                progress = progress,
                modifier =
                    Modifier
                        .weight(1f)
                        .height(PROGRESS_HEIGHT),
                color = Color.White,
                trackColor = PROGRESS_TRACK_COLOR,
            )
        }
    }
}

/**
 * A full-width black row that is clickable as a whole. The icon has a null content description, so
 * the text is the row's only label.
 */
@Composable
private fun ShareBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(Color.Black)
                .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = Color.White,
        )
        // Uses slideTextStyle, so the label follows the same text style as the slides, at 18 sp.
        RJText(
            text = stringResource(R.string.share_this_story),
            color = Color.White,
            style = slideTextStyle(18.sp),
        )
    }
}

/**
 * Installs the handler with key Unit, so its coroutine starts once per modifier node and never
 * restarts on recomposition. That is why the two positions and onAction arrive as lambdas read at
 * gesture time: containerTop gets rootOriginX and zonesBottom gets shareRootX.
 */
private fun Modifier.memoriesGestures(
    containerTop: () -> Float,
    zonesBottom: () -> Float,
    onAction: (MemoriesAction) -> Unit,
): Modifier =
    this.pointerInput(Unit) {
        // awaitEachGesture runs memoriesGestureHandler once per gesture and waits for every
        // pointer to lift before starting the next round.
        awaitEachGesture {
            memoriesGestureHandler(containerTop, zonesBottom, onAction)
        }
    }


// Decorative circles drawn behind each slide.
@Composable
private fun Backdrop(
    slide: Slide,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Slide types without a case here draw nothing behind their content. Only the scale animates;
    // each circle's color comes from the slide.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (slide) {
            is Intro -> {
                // The start time is 0, so the circle begins growing at once and reaches 8 times
                // its 160 dp size after 3500 ms. The offsets push it partly past the top-end
                // corner.
                val scale = rememberScale(slideKey, elapsedMs, 0, 3500, floatArrayOf(8f))
                Circle(
                    color = Color(slide.circleColor),
                    scale = scale,
                    modifier = Modifier.align(Alignment.TopEnd).offset(x = 60.dp, y = -20.dp).size(CORNER_CIRCLE_SIZE),
                )
            }

            is TopArtist -> {
                // A full-width square circle shifted 300 dp below the bottom edge. It grows to 4
                // times its size over the first 3000 ms, around its center, so its upper edge
                // climbs into the slide area.
                val scale = rememberScale(slideKey, elapsedMs, 0, 3000, floatArrayOf(4f))
                Circle(
                    color = Color(slide.circleColor),
                    scale = scale,
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .offset(y = 300.dp),
                )
            }

            is Summary -> {
                // Before 10_001 ms the four circles are not composed at all. Their rememberScale
                // calls, and the Animatables they hold, enter composition only at that point, so
                // their start check passes at once. Because until defaults to Long.MAX_VALUE, they
                // stay until the slide changes.
                val shown = rememberShown(elapsedMs, SUMMARY_CIRCLES_FROM_MS)
                if (shown) {
                    // Each corner circle grows once over 3000 ms, to 3, 4, 2 and 3 times its size
                    // in turn, so the four do not grow to the same size.
                    val scaleTopEnd = rememberScale(slideKey, elapsedMs, SUMMARY_CIRCLES_FROM_MS, 3000, floatArrayOf(3f))
                    Circle(
                        color = Color(slide.circleColor4),
                        scale = scaleTopEnd,
                        modifier = Modifier.align(Alignment.TopEnd).offset(x = 60.dp, y = -20.dp).size(CORNER_CIRCLE_SIZE),
                    )
                    val scaleTopStart = rememberScale(slideKey, elapsedMs, SUMMARY_CIRCLES_FROM_MS, 3000, floatArrayOf(4f))
                    Circle(
                        color = Color(slide.circleColor1),
                        scale = scaleTopStart,
                        modifier = Modifier.align(Alignment.TopStart).offset(x = (-80).dp, y = (-80).dp).size(CORNER_CIRCLE_SIZE),
                    )
                    val scaleBotEnd = rememberScale(slideKey, elapsedMs, SUMMARY_CIRCLES_FROM_MS, 3000, floatArrayOf(2f))
                    Circle(
                        color = Color(slide.circleColor2),
                        scale = scaleBotEnd,
                        modifier = Modifier.align(Alignment.BottomEnd).offset(x = 40.dp, y = 80.dp).size(CORNER_CIRCLE_SIZE),
                    )
                    val scaleBotStart = rememberScale(slideKey, elapsedMs, SUMMARY_CIRCLES_FROM_MS, 3000, floatArrayOf(3f))
                    Circle(
                        color = Color(slide.circleColor3),
                        scale = scaleBotStart,
                        modifier = Modifier.align(Alignment.BottomStart).offset(x = (-40).dp, y = (-80).dp).size(CORNER_CIRCLE_SIZE),
                    )
                }
            }

            is FavoriteSong, is FavoriteSongStats, is TopSongs, is FavoritePodcasts, is TopArtists -> Unit
        }
    }
}

/**
 * The scale is read inside graphicsLayer, so each animation frame only redraws the layer without
 * recomposing or remeasuring. The layer scales around the center and leaves the layout size
 * unchanged, so a scaled circle draws beyond its own bounds.
 */
@Composable
private fun Circle(
    color: Color,
    scale: State<Float>,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }.background(color = color, shape = CircleShape),
    )
}

@Composable
private fun SlideContent(
    slide: Slide,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Only FavoriteSong and FavoritePodcasts receive slideKey, because they alone call
    // rememberScale. The other slides are driven purely by elapsedMs windows.
    when (slide) {
        is Intro -> IntroSlide(slide, elapsedMs, modifier)
        is FavoriteSong -> FavoriteSongSlide(slide, slideKey, elapsedMs, modifier)
        is FavoriteSongStats -> FavoriteSongStatsSlide(slide, elapsedMs, modifier)
        is TopSongs -> TopSongsSlide(slide, elapsedMs, modifier)
        is FavoritePodcasts -> FavoritePodcastsSlide(slide, slideKey, elapsedMs, modifier)
        is TopArtist -> TopArtistSlide(slide, elapsedMs, modifier)
        is TopArtists -> TopArtistsSlide(slide, elapsedMs, modifier)
        is Summary -> SummarySlide(slide, elapsedMs, modifier)
    }
}

/**
 * The title windows 2750..6000, 6001..10000 and 10001..14999 meet without overlapping at whole
 * milliseconds. The three titles, stacked in one Box, therefore replace each other in place.
 */
@Composable
private fun IntroSlide(intro: Intro, elapsedMs: () -> Long, modifier: Modifier = Modifier) {
    // The logo fades out together with the first title.
    val txtShown1 = rememberShown(elapsedMs, 2750, 6000)

    // Because txtShown1 uses the first title's window, the logo is also hidden for the first 2750
    // ms and fades in together with that title.
    CenterStage(
        modifier,
        aboveGap = 12.dp,
        above = {
            Column(
                modifier = Modifier.fadeWhen(txtShown1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_rj_head_no_padding),
                    contentDescription = null,
                )

                // The half scale applies only when drawing. The branding image still takes its
                // full unscaled size in the Column layout.
                Image(
                    painter = painterResource(R.drawable.ic_rj_branding_white),
                    contentDescription = null,
                    modifier =
                        Modifier.graphicsLayer {
                            scaleX = 0.5f
                            scaleY = 0.5f
                        },
                )
            }
        },
        center = {
            // Each title is visible in its own window of elapsed time.
            Box {
                SlideText(
                    text = intro.title1,
                    fontSize = 32.sp,
                    shown = rememberShown(elapsedMs, 2750, 6000),
                )
                SlideText(
                    text = intro.title2,
                    fontSize = 32.sp,
                    shown = rememberShown(elapsedMs, 6001, 10000),
                )
                SlideText(
                    text = intro.title3,
                    fontSize = 32.sp,
                    shown = rememberShown(elapsedMs, 10001, 14999),
                )
            }
        },
    )
}

/**
 * The title shows from 1000 to 5000 ms and the artist from 7500 to 15000 ms in the same slot. From
 * 5001 to 7499 ms neither is visible.
 */
@Composable
private fun FavoriteSongSlide(
    song: FavoriteSong,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // From 2000 ms, the sharp cover grows to 1.25 over 1000 ms and returns to 1 over the next 1000
    // ms, settling by 4000 ms. The blurred copy behind it does the same but only reaches 1.1, so
    // it swells less than the cover.
    val scale = rememberScale(slideKey, elapsedMs, 2000, 1000, floatArrayOf(1.25f, 1f))
    val scaleInverse = rememberScale(slideKey, elapsedMs, 2000, 1000, floatArrayOf(1.1f, 1f))

    CenterStage(
        modifier,
        aboveGap = 8.dp,
        above = {
            Box {
                SlideText(text = song.title, fontSize = 24.sp, shown = rememberShown(elapsedMs, 1000, 5000))
                SlideText(text = song.artistName, fontSize = 24.sp, shown = rememberShown(elapsedMs, 7500, 15000))
            }
        },
        background = {
            RJImageFavoriteSong(
                modifier = Modifier.blur(6.dp),
                roundedCornerSize = 10.dp,
                song.icon,
            )
        },
        center = {
            Box {
                // Three covers stack: a blurred one as the stage background, a blurred one in the
                // center slot, and a sharp one inset by 32 dp on top. The blurred center copy
                // therefore shows around the sharp cover's edges.
                RJImageFavoriteSong(
                    modifier =
                        Modifier
                            .blur(6.dp)
                            .graphicsLayer {
                                scaleX = scaleInverse.value
                                scaleY = scaleInverse.value
                            },
                    roundedCornerSize = 10.dp,
                    song.icon,
                )
                RJImageFavoriteSong(
                    modifier =
                        Modifier
                            .padding(32.dp)
                            .graphicsLayer {
                                scaleX = scale.value
                                scaleY = scale.value
                            },
                    roundedCornerSize = 10.dp,
                    song.icon,
                )
            }
        },
    )
}


/** The favourite song's cover, cropped square with rounded corners. */
@Composable
private fun RJImageFavoriteSong(
    modifier: Modifier,
    roundedCornerSize: Dp,
    image: Uri,
) {
    // The caller's modifier comes first, so its blur and scale wrap the layer that forces a square
    // and clips the rounded corners. A non-square image is cropped to fill that square.
    LazyImage(
        url = image,
        contentDescription = null,
        modifier = modifier.aspectRatio(1f).clip(RoundedCornerShape(roundedCornerSize)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun TopArtistsSlide(
    artists: TopArtists,
    elapsed: () -> Long,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The first title is centered over the whole slide from 1000 to 3000 ms. It then gives way
        // to the list, whose title and first row both start at 3001 ms.
        SlideText(
            artists.title1, 32.sp, rememberShown(elapsed, 1000L, 3000L),
            modifier = Modifier.align(Alignment.Center),
        )
        Column(Modifier.fillMaxSize().padding(top = 24.dp)) {
            SlideText(
                artists.title2, 18.sp, rememberShown(elapsed, 3001L, 15000L),
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(24.dp))
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Row i shows from 3001 + 1000 × i ms, so the first three rows appear at 3001,
                // 4001 and 5001 ms, and all of them end at 15000. Every row here clips its photo
                // to a circle.
                artists.artists.forEachIndexed { i, artist ->
                    // Each row appears one second after the previous one.
                    val show = rememberShown(elapsed, i * 1000L + 3001L, 15000L)
                    RankRow(i + 1, artist.icon, true, show) {
                        RankText(artist.artistName)
                    }
                }
            }
        }
    }
}

/** The top artist's title and name show from the start; the photo fades in a second later. */
private const val RankCard1HideAt = 15_000L
/**
 * These windows feed rememberShown in TopArtistSlide. Ending at 15000 ms matches
 * SLIDE_DURATION_MS, so nothing fades out before the slide ends.
 */
private const val RankImageShowAt = 1_000L
private const val RankImageHideAt = 15_000L

@Composable
private fun TopArtistSlide(
    artist: TopArtist,
    elapsed: () -> Long,
    modifier: Modifier = Modifier,
) {
    val title1Shown = rememberShown(elapsed, 0L, RankCard1HideAt)
    val imageShown = rememberShown(elapsed, RankImageShowAt, RankImageHideAt)

    Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SlideText(artist.title1, 18.sp, title1Shown)
            SlideText(artist.artistName, 32.sp, title1Shown)
        }
        Spacer(Modifier.height(24.dp))
        // The second title waits until 5000 ms, four seconds after the photo, and is inset 24 dp
        // on each side more than the lines above it.
        SlideText(
            artist.title2, 18.sp, rememberShown(elapsed, 5000L, 15000L),
            Modifier.padding(horizontal = 24.dp),
        )
        Spacer(Modifier.height(24.dp))
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            LazyImage(
                url = artist.icon,
                contentDescription = null,
                modifier = CircleShape.let {
                    // The fade layer wraps the clip, so the circular photo fades as one piece.
                    // size fixes it at 260 dp, and Crop fills that square before the circle clip.
                    Modifier.size(CIRCLE_SIZE).fadeWhen(imageShown).clip(it)
                },
                contentScale = ContentScale.Crop,
            )
        }
    }
}


/**
 * Font size of the "#n" rank label in RankRow.
 */
private val RANK_TEXT_SIZE = 16.sp

private val SUMMARY_TEXT_SIZE = 32.sp

/**
 * Four windows: 2000..6000, 6001..10000, 10001..14000 and 14001..20000. The last one runs to the
 * full 20_000 ms of SUMMARY_SLIDE_DURATION_MS, and the third starts with the backdrop circles at
 * SUMMARY_CIRCLES_FROM_MS.
 */
@Composable
private fun SummarySlide(
    slide: Summary,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // each line stacks on top, aligned to the same top-left origin
        Box(contentAlignment = Alignment.TopStart) {
            // The extension form does the same as rememberShown(elapsedMs, from, until).
            SlideText(slide.title1, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(2_000, 6_000))
            SlideText(slide.title2, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(6_001, 10_000))
            SlideText(slide.title3, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(10_001, 14_000))
            SlideText(slide.title4, SUMMARY_TEXT_SIZE, elapsedMs.rememberShown(14_001, 20_000))
        }
    }
}

/**
 * The row height is fixed at 64 dp, so content gets no more height than that. It shows the rank
 * label, a 24 dp gap, then a thumbnail clipped round when circular is true and square otherwise,
 * then content in a column that takes the remaining width.
 */
@Composable
private fun RankRow(
    rank: Int,
    icon: Uri,
    circular: Boolean,
    shown: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(RANK_ICON_SIZE)
            .fadeWhen(shown),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJText(
            text = "#$rank",
            color = Color.White,
            textStyle = slideTextStyle(RANK_TEXT_SIZE),
        )
        Spacer(Modifier.width(24.dp))
        LazyImage(
            url = icon,
            contentDescription = null,
            modifier = Modifier
                .size(RANK_ICON_SIZE)
                .clip(if (circular) CircleShape else RectangleShape),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}


@Composable
private fun RankText(text: String, modifier: Modifier = Modifier, color: Color = Color.White) {
    // Fills the row's content column at 16 sp, white unless the caller passes a color. Two of
    // these stack for name and subtitle.
    RJText(
        text = text,
        modifier = modifier
            .fillMaxWidth(),
        color = color,
        style = slideTextStyle(16.sp),
    )
}

/**
 * The circle and icon take separate scale states, so they can swell to different peaks, while the
 * whole group fades on one flag. The 220 dp icon is centered over the 260 dp circle.
 */
@Composable
private fun IconInCircle(
    circleColor: Color,
    icon: Uri,
    circleScale: State<Float>,
    iconScale: State<Float>,
    shown: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(CIRCLE_SIZE)
            .fadeWhen(shown),
        contentAlignment = Alignment.Center,
    ) {
        Circle(
            circleColor,
            circleScale,
            Modifier.size(CIRCLE_SIZE),
        )
        LazyImage(
            icon,
            null,
            modifier = Modifier
                .size(ICON_IN_CIRCLE_SIZE)
                .graphicsLayer {
                    scaleX = iconScale.value
                    scaleY = iconScale.value
                },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun SlideText(
    text: String,
    fontSize: TextUnit,
    shown: Boolean,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    textAlign: TextAlign = TextAlign.Center,
) {
    // fillMaxWidth comes before the fade, so a hidden line still spans the full width and keeps
    // its height. That is why lines stacked in a Box do not shift when one of them fades. Text is
    // centered and white unless the caller changes it.
    RJText(
        text = text,
        modifier = modifier.fillMaxWidth().fadeWhen(shown),
        color = color,
        style = slideTextStyle(fontSize),
        textAlign = textAlign,
    )
}

/**
 * Sets only the font size and leaves every other text attribute at the TextStyle defaults.
 */
private fun slideTextStyle(fontSize: TextUnit) = TextStyle(fontSize = fontSize)

// ── Shared "center stage" — one keyed item at viewport MIDDLE (Memories) ─────
//
// `center` is centered vertically in the available height. `above` is placed
// directly above it, separated by `aboveGap`, and `below` directly under it,
// separated by `belowGap`. All children span the full available width.
@Composable
private fun CenterStage(
    modifier: Modifier = Modifier,
    aboveGap: Dp = 0.dp,
    belowGap: Dp = 0.dp,
    above: @Composable () -> Unit = {},
    below: @Composable () -> Unit = {},
    background: @Composable () -> Unit = {},
    center: @Composable () -> Unit,
) {
    // The policy is recreated only when a gap changes. The dp gaps are converted to pixels inside
    // the measure block, so they follow the current density. Every child is forced to the full
    // available width, with unbounded height.
    val measurePolicy = remember(aboveGap, belowGap) {
        MeasurePolicy { measurables, constraints ->
            val childConstraints = Constraints(minWidth = constraints.maxWidth, maxWidth = constraints.maxWidth)
            val aboveGapPx = aboveGap.roundToPx()
            val belowGapPx = belowGap.roundToPx()

            // first throws NoSuchElementException when no child carries the id. The Layout below
            // always emits all three slots, even empty ones, so each lookup finds its child.
            fun measureById(id: String) = measurables
                .first { it.layoutId == id }
                .measure(childConstraints)

            val aboveP = measureById(ABOVE_ID)
            val centerP = measureById(CENTER_ID)
            val belowP = measureById(BELOW_ID)

            // The stage takes all the space offered, so the parent must give it a bounded height.
            // Example: a 2000 px stage with a 600 px center puts the center top at 700; a 100 px
            // above slot with a 24 px gap lands at 576, and the below slot starts at 1300 plus its
            // gap. An above slot taller than the space over the center gets a negative y and draws
            // past the top.
            layout(constraints.maxWidth, constraints.maxHeight) {
                val vh = constraints.maxHeight
                val halfVh = (vh - centerP.height) / 2
                val centerTop = halfVh

                val aboveTop = centerTop - aboveGapPx - aboveP.height
                aboveP.place(0, aboveTop)
                centerP.place(0, centerTop)
                belowP.place(0, centerTop + centerP.height + belowGapPx)
            }
        }
    }

    // The background fills the stage behind the three stacked slots.
    Box(modifier.fillMaxSize()) {
    // Drawn first in the Box, so it sits behind the Layout and is sized by its own modifiers
    // rather than by the measure policy.
    background()
    Layout(
        content = {
            Box(Modifier.layoutId(ABOVE_ID), contentAlignment = Alignment.TopCenter) { above() }
            Box(Modifier.layoutId(CENTER_ID), contentAlignment = Alignment.TopCenter) { center() }
            Box(Modifier.layoutId(BELOW_ID), contentAlignment = Alignment.TopCenter) { below() }
        },
        modifier = Modifier.fillMaxSize(),
        measurePolicy = measurePolicy,
    )
    }
}

/**
 * fadeAlpha is read inside the graphicsLayer block, so each animation frame only updates the
 * layer's alpha. The element stays composed and laid out at full size while invisible. Toggling
 * visible mid-fade continues from the current alpha toward the new target.
 */
@Composable
private fun Modifier.fadeWhen(visible: Boolean): Modifier {
    val fadeAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(FADE_MS),
        label = "memoriesFade",
    )
    return graphicsLayer { alpha = fadeAlpha }
}

/**
 * True while the elapsed time lies within [from]..[until].
 */
@Composable
private fun rememberShown(
    elapsedMs: () -> Long,
    from: Long,
    until: Long = Long.MAX_VALUE,
): Boolean {
    // derivedStateOf makes the caller recompose only when the in-range result flips, not on every
    // change in elapsed time. Both ends are included: with 2750..6000, both 2750 and 6000 count as
    // shown, and 6001 does not. The state is rebuilt for a different elapsedMs lambda instance or
    // changed bounds.
    val shown = remember(elapsedMs, from, until) {
        derivedStateOf { elapsedMs() in from..until }
    }
    return shown.value
}

/**
 * Waits until the elapsed time reaches [startMs], then animates the scale through each of
 * [targets] in turn, [millis] per step.
 */
@Composable
private fun (() -> Long).rememberShown(from: Long, until: Long): Boolean = rememberShown(this, from, until)

/**
 * The Animatable is remembered per key and always starts at 1. A new key, such as a new window or
 * runId, yields a fresh Animatable at 1 and cancels and relaunches the effect.
 */
@Composable
private fun rememberScale(
    key: Any?,
    elapsedMs: () -> Long,
    startMs: Long,
    millis: Int,
    targets: FloatArray,
): State<Float> {
    val anim = remember(key) { Animatable(1f) }
    LaunchedEffect(key) {
        // snapshotFlow re-evaluates the comparison when snapshot state read by elapsedMs changes,
        // and first suspends until the result is true. With startMs 0, it returns at once.
        snapshotFlow { elapsedMs() >= startMs }.first { it }
        // Steps run one after another, each waiting for the previous animateTo to finish. With
        // targets 1.25 then 1 and 1000 ms steps, the scale peaks at startMs + 1000 and settles at
        // startMs + 2000, then holds the last target.
        targets.forEach { to ->
            anim.animateTo(
                targetValue = to,
                animationSpec = tween(durationMillis = millis, easing = EaseInOutSine),
            )
        }
    }
    return anim.asState()
}

/**
 * Shows the song name at 24 sp from 5500 to 15000 ms. It is internal, so other files in the module
 * can place it.
 */
@Composable
internal fun favoriteSongSlideText(
    song: FavoriteSong,
    elapsedMs: () -> Long,
) {
    SlideText(
        song.songName,
        fontSize = 24.sp,
        shown = rememberShown(elapsedMs, 5_500L, 15_000L),
    )
}

/**
 * The arguments go to IconInCircle by position, so scale drives the circle and alpha drives the
 * icon's scale. The group appears from 2000 ms and has no end, because until stays Long.MAX_VALUE.
 */
@Composable
internal fun favoriteSongSlideIcon(
    song: FavoriteSong,
    scale: androidx.compose.runtime.State<Float>,
    alpha: androidx.compose.runtime.State<Float>,
    elapsedMs: () -> Long,
) {
    IconInCircle(
        Color(song.circleColor),
        song.icon,
        scale,
        alpha,
        rememberShown(elapsedMs, 2_000L),
    )
}

/**
 * The shared shown flag (1000..15000 ms) drives both the circle and the artist-and-song line below
 * it, so they fade in together. The three stats replace each other in the above slot at 3000, 6001
 * and 9001 ms.
 */
@Composable
private fun FavoriteSongStatsSlide(
    stats: FavoriteSongStats,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    val shown = rememberShown(elapsedMs, 1_000L, 15_000L)
    CenterStage(
        modifier = modifier,
        aboveGap = 8.dp,
        belowGap = 8.dp,
        above = {
            Box(Modifier) {
                Stat(
                    title = stats.title1,
                    subtitle = stats.totalPlays,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 3_000, 6_000),
                )
                Stat(
                    title = stats.title2,
                    subtitle = stats.hoursListened,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 6_001, 9_000),
                )
                Stat(
                    title = stats.title3,
                    subtitle = stats.topDayForSong,
                    subtitleColor = Color(stats.titleColor),
                    shown = rememberShown(elapsedMs, 9_001, 15_000),
                )
            }
        },
        below = {
            SlideText(
                stringResource(R.string.title_subtitle_linebreak, stats.artistName, stats.songName),
                fontSize = 24.sp,
                shown = shown,
            )
        },
        center = {
            IconInCircle(
                Color(stats.circleColor),
                stats.icon,
                UNSCALED,
                UNSCALED,
                shown,
            )
        },
    )
}

/**
 * A title over a larger value in subtitleColor; both lines fade on the same flag.
 */
@Composable
private fun Stat(
    title: String,
    subtitle: String,
    subtitleColor: Color,
    shown: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        SlideText(
            text = title,
            fontSize = 28.sp,
            shown = shown,
        )
        SlideText(
            text = subtitle,
            fontSize = 36.sp,
            shown = shown,
            color = subtitleColor,
        )
    }
}

// The top-songs slide: a title, a spacer, and a column of ranked song rows.
@Composable
private fun TopSongsSlide(
    songs: TopSongs,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The title starts at 1000 ms, one second before the first ranked row.
        SlideText(
            text = songs.title,
            fontSize = 18.sp,
            shown = rememberShown(elapsedMs, 1000L, 15_000L),
            textAlign = TextAlign.Start
        )
        Spacer(Modifier.height(24.dp))
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Thumbnails are square here. Each row lists the artist, then the song name in the
            // slide's songColor, and every row's window ends at 15_000 ms.
            songs.songs.forEachIndexed { i, song ->
                RankRow(
                    rank = i + 1,
                    icon = song.icon,
                    circular = false,
                    // Rows appear one after another, a second apart, starting at 2s.
                    shown = rememberShown(elapsedMs, i * 1000L + 2000L, 15_000L)
                ) {
                    RankText(song.artistName)
                    RankText(song.songName, color = Color(songs.songColor))
                }
            }
        }
    }
}

@Composable
private fun FavoritePodcastsSlide(
    podcasts: FavoritePodcasts,
    slideKey: Any?,
    elapsedMs: () -> Long,
    modifier: Modifier = Modifier,
) {
    // Both scales start at 3000 ms with 1200 ms steps. The icon reaches 1.25 and the circle 1.1 at
    // 4200 ms, and both return to 1 by 5400 ms, inside the icon's 3000..7000 window.
    val iconScale = rememberScale(
        slideKey,
        elapsedMs,
        startMs = 3000L,
        millis = 1200,
        targets = floatArrayOf(1.25f, 1.0f),
    )
    val circleScale = rememberScale(
        slideKey,
        elapsedMs,
        startMs = 3000L,
        millis = 1200,
        targets = floatArrayOf(1.1f, 1.0f),
    )
    // One flag serves every ranked row, so all podcasts fade in together at 8000 ms, about a
    // second after the ranking title appears at 7001.
    val podcastsShown = rememberShown(elapsedMs, 8000L, 15000L)
    // The stage and the ranking column overlap in one Box. The stage's lines end at 7000 ms and
    // the ranking title starts at 7001, so the two phases swap in place.
    Box(modifier = modifier.fillMaxSize()) {
        // ── Stage ──
        CenterStage(
            aboveGap = 8.dp,
            above = {
                SlideText(
                    text = podcasts.title1,
                    fontSize = 28.sp,
                    shown = rememberShown(elapsedMs, 1000L, 7000L),
                )
            },
            center = {
                IconInCircle(
                    circleColor = Color(podcasts.circleColor),
                    icon = podcasts.icon,
                    iconScale = iconScale,
                    circleScale = circleScale,
                    shown = rememberShown(elapsedMs, 3000L, 7000L),
                )
            },
        )


        // ── Title and ranking ──────────────────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp),
        ) {
            SlideText(
                text = podcasts.title2,
                fontSize = 18.sp,
                shown = rememberShown(elapsedMs, 7001L, 15000L),
                textAlign = TextAlign.Start,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // ── Ranked podcasts ────────────────────────────────────────────────────────────────
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Rows use square thumbnails; each shows the podcast title, then its subtitle in
                // the slide's podcastShowColor.
                podcasts.podcasts.forEachIndexed { index, item ->
                    RankRow(
                        rank = index + 1,
                        icon = item.icon,
                        circular = false,
                        shown = podcastsShown
                    ) {
                        RankText(item.podcastTitle)
                        RankText(item.podcastSubtitle, color = Color(podcasts.podcastShowColor))
                    }
                }
            }
        }
    }
}
