/*
 * Renders a full-screen viewer of vertically paged video reels in Compose and connects it to a
 * view model. ReelsPlayerRoute collects the view model's state and hands each one-off side effect
 * to a navigation callback. ReelsPlayerScreen and its page composables turn taps, swipes and
 * button clicks into ReelsPlayerIntent values sent back through onIntent. The pager's settled page
 * is the single notion of "current": it is reported to the view model, it positions the player
 * pool's window, and it is the only page whose player may play. Each page stacks its video, a tap
 * layer, scrims, the pause glyph, the info and action controls, a polled seek slider and a
 * swipe-driven dim overlay.
 */
package com.bribevan.androidradio.reel.player

import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.slider.RJSlider
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.utils.composeui.modifier.visibleOrInvisible
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Fade durations of the pause glyph. Showing takes 100 ms and hiding takes 120 ms; PauseGlyph
 * chooses between them by the direction it is heading.
 */
private const val PAUSE_GLYPH_SHOW_MILLIS = 100
private const val PAUSE_GLYPH_HIDE_MILLIS = 120

// Scale of the pause glyph while hidden and when fully shown.
private const val PAUSE_GLYPH_HIDDEN_SCALE = 0.57f
private const val PAUSE_GLYPH_SHOWN_SCALE = 0.7f
/**
 * Peak alpha of the pause glyph. The animated progress scales it, so halfway through (progress
 * 0.5) the glyph is drawn at 0.325 alpha.
 */
private const val PAUSE_GLYPH_ALPHA = 0.65f

// Dim applied to pages other than the one being swiped to.
private const val PREVIEW_DIM_ALPHA = 0.5f

// How often the slider polls the player for its playback position, in milliseconds.
private const val PROGRESS_TICK_MILLIS = 33L

// Keep the seek target this far back from the very end of the reel.
private const val SEEK_END_MARGIN_MILLIS = 1_000L
/**
 * One scrim colour shared by the top and bottom gradients, each of which fades from this colour to
 * transparent.
 */
private val GRADIENT_COLOR = Color.Black.copy(alpha = 0.4f)
/**
 * Base heights of the scrims. At their call sites the status-bar or navigation-bar inset is added,
 * so the visible part keeps this height on any device.
 */
private val TOP_GRADIENT_HEIGHT = 100.dp
private val BOTTOM_GRADIENT_HEIGHT = 240.dp
private val PAUSE_GLYPH_SIZE = 100.dp
private val SIDE_PADDING = 15.dp
private val BACK_BUTTON_SIZE = 48.dp

/**
 * Colour, offset and blur shared by the icon drop shadow in ActionIcon and the text shadow built
 * by actionShadow, so both shadows look the same.
 */
private val ACTION_SHADOW_COLOR = Color.Black.copy(alpha = 0.5f)
private val ACTION_SHADOW_OFFSET_Y = 1.dp
private val ACTION_SHADOW_BLUR = 2.dp

/**
 * Bottom gap under the plain title lines, used only when the reel has no about info; the about-box
 * layout uses a theme grid unit instead.
 */
private val TITLES_BOTTOM_PADDING = 35.dp
/**
 * Fixed height of the clickable about row and the size of its artwork. At 70 dp the 50 dp artwork
 * leaves 10 dp above and below when centred.
 */
private val ABOUT_BOX_HEIGHT = 70.dp
private val ABOUT_BOX_COLOR = Color(0xFF808080).copy(alpha = 0.3f)
private val ABOUT_ARTWORK_SIZE = 50.dp
/**
 * The pill's minimum width and height let short labels keep a consistent size, while longer labels
 * can still grow the pill.
 */
private val FOLLOW_PILL_MIN_WIDTH = 80.dp
private val FOLLOW_PILL_MIN_HEIGHT = 25.dp
private val FOLLOW_PILL_BORDER_WIDTH = 1.dp
private val FOLLOW_PILL_COLOR = Color.White.copy(alpha = 0.2f)

// Fixed page size used only by previews.
internal val PREVIEW_PAGE_WIDTH = 360.dp
internal val PREVIEW_PAGE_HEIGHT = 740.dp

/**
 * Stateful entry point. It owns the view model wiring and leaves ReelsPlayerScreen state-driven,
 * which is what lets the previews render pages without a view model.
 */
@Composable
fun ReelsPlayerRoute(
    viewModel: ReelsPlayerViewModel,
    onExit: () -> Unit,
    onShareReel: (ReelsPlayerSideEffect.ShareReel) -> Unit,
    onOpenAbout: (ReelsPlayerSideEffect.OpenAbout) -> Unit,
    onShowPremiumContentSheet: (ReelsPlayerSideEffect.ShowPremiumContentSheet) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection follows the lifecycle, so state updates stop while the screen is below STARTED
    // and resume afterwards.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Each side effect is routed to exactly one callback. Exit carries no data, while the other
    // three pass their effect object on so the callee can read its payload.
    ConsumeSideEffects(viewModel.uiEvents, { effect ->
        when (effect) {
            ReelsPlayerSideEffect.Exit -> onExit()
            is ReelsPlayerSideEffect.ShareReel -> onShareReel(effect)
            is ReelsPlayerSideEffect.OpenAbout -> onOpenAbout(effect)
            is ReelsPlayerSideEffect.ShowPremiumContentSheet -> onShowPremiumContentSheet(effect)
        }
    })
    // The view model's initialIndex is read only as the pager's starting page. Later page changes
    // flow back to the view model through PageSettled intents, not through this value.
    ReelsPlayerScreen(state = state, initialIndex = viewModel.initialIndex, onIntent = viewModel::onIntent, modifier = modifier)
}

/**
 * The vertically swiped reels viewer. Pages through the reels with [ReelPager], keeps the
 * [ReelPlayerPool] window around the settled page and renders each page with its overlay controls.
 */
@Composable
fun ReelsPlayerScreen(
    state: ReelsPlayerState,
    initialIndex: Int,
    onIntent: (ReelsPlayerIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page count follows the current reel list, so the pager's size changes whenever
    // state.reels changes.
    val pagerState = rememberReelPagerState(initialPage = initialIndex, pageCount = state.reels.size)
    val pool = rememberReelPlayerPool()
    // Recomputed from the lifecycle's state flow. Going to the background flips it to false, and
    // the per-page effect below then stops playback.
    val isAtLeastStarted = rememberLifecycleStarted()
    // settledPage changes only once a swipe comes to rest, so mid-swipe frames still treat the old
    // page as current for playback, taps and the pause glyph.
    val currentIndex = pagerState.settledPage
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Also runs on first composition. The view model therefore receives PageSettled for the
    // initial page before any swipe happens.
    LaunchedEffect(currentIndex) { onIntent(ReelsPlayerIntent.PageSettled(currentIndex)) }

    // Keep the pool's players around the settled page loaded with the matching reels.
    LaunchedEffect(currentIndex, state.reels) {
        // Re-keyed on the reel list as well as the index, so a replaced list reloads the window.
        // getOrNull returns null for pages outside the list, for example page −1 when the settled
        // page is 0.
        pool.updateWindow(currentIndex) { page -> state.reels.getOrNull(page)?.mediaUri }
    }

    Box(modifier = modifier.background(Color.Black)) {
        ReelPager(
            state = pagerState,
            pageCount = state.reels.size,
            key = { page -> state.reels[page].id },
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val reel = state.reels[page]
            // The lookup can yield null. ReelPage, the slider and the play effect all accept a
            // null player and simply show or do nothing for it.
            val player = pool.players[page]
            val isCurrent = page == currentIndex
            // Wrapped in derivedStateOf and read only inside ReelPage's graphicsLayer. Swipe
            // frames then redraw the dim layer without recomposing the page, unless the computed
            // value itself changes.
            val dim = remember(page) { derivedStateOf { pageDim(pagerState, page) } }
            // Only the settled page plays, and only while the screen is started and not paused.
            LaunchedEffect(player, isCurrent, state.paused, isAtLeastStarted) {
                // This is the only place that starts or stops playback. For example, when the
                // settled page moves from 2 to 3, page 2's effect re-runs with isCurrent false and
                // pauses it, and page 3's effect sets true if the state is not paused.
                player?.playWhenReady = isCurrent && !state.paused && isAtLeastStarted
            }
            ReelPage(
                reel = reel,
                player = player,
                dim = { dim.value },
                showPauseGlyph = isCurrent && state.paused,
                // Hide the seek slider while a swipe is in progress.
                trackBarHidden = pagerState.isScrollInProgress,
                controlsBottomPadding = navBarBottom,
                onTap = { if (isCurrent) onIntent(ReelsPlayerIntent.PlaybackToggled) },
                onDoubleTap = { if (isCurrent) onIntent(ReelsPlayerIntent.DoubleTapped) },
                onIntent = onIntent,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Drawn above the pager but below the back button. It is stretched by the status-bar inset
        // so the fade covers the status bar area too.
        TopGradient(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(statusBarTop + TOP_GRADIENT_HEIGHT),
        )

        // Lives outside the pager so it stays fixed during swipes. Its top padding adds the
        // status-bar inset so it is never hidden under the status bar.
        RJIconButton(
            onClick = { onIntent(ReelsPlayerIntent.BackClicked) },
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(
                    start = RJAppTheme.dimensions.gridunit_1_75,
                    top = statusBarTop + RJAppTheme.dimensions.gridunit_0_5,
                )
                .size(BACK_BUTTON_SIZE),
        ) {
            RJIcon(RJIcons.back, Modifier, RJIconStyle(tint = Color.White))
        }
    }
}

// The page being swiped to is undimmed; the settled page darkens with the swipe offset, and all
// other pages stay fully dimmed.
private fun pageDim(pagerState: ReelPagerState, index: Int): Float {
    // Computes a dim alpha for one page from the pager's swipe position. For settled page 3 and
    // offset 0.4, the target is 4: page 4 gets 0, page 3 gets 0.4 × 0.5 = 0.2, and every other
    // page gets 0.5.
    val settledPage = pagerState.settledPage
    val offset = pagerState.offsetFromPage(settledPage)
    // The sign of the offset picks the neighbour being swiped toward. At offset 0 the target is
    // the settled page itself, so it is fully undimmed.
    val targetPage = when {
        offset > 0f -> settledPage + 1
        offset < 0f -> settledPage - 1
        else -> settledPage
    }
    // The target branch is checked first. At rest, target and settled page are equal and the
    // settled page therefore gets 0, not the scaled value. Offsets beyond 1 are capped, so the
    // settled page never exceeds PREVIEW_DIM_ALPHA.
    return when (index) {
        targetPage -> 0f
        settledPage -> abs(offset).coerceAtMost(1f) * PREVIEW_DIM_ALPHA
        else -> PREVIEW_DIM_ALPHA
    }
}

/**
 * Returns true while the lifecycle state is STARTED or RESUMED, and false for CREATED, INITIALIZED
 * and DESTROYED. It recomposes callers on every state change.
 */
@Composable
private fun rememberLifecycleStarted(): Boolean {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    return lifecycleState.isAtLeast(Lifecycle.State.STARTED)
}

/**
 * One full-screen reel page. Children of the Box are drawn in declaration order, so later layers
 * sit above earlier ones and receive touches first where they have click handlers.
 */
@Composable
private fun ReelPage(
    reel: ReelPageState,
    player: Player?,
    dim: () -> Float,
    showPauseGlyph: Boolean,
    trackBarHidden: Boolean,
    controlsBottomPadding: Dp,
    onTap: () -> Unit,
    onDoubleTap: () -> Unit,
    onIntent: (ReelsPlayerIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // ZOOM fills the page by cropping the video rather than letterboxing it. A null player
        // leaves the surface with nothing to show.
        VideoPlayerView(
            Modifier.fillMaxSize(),
            player,
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
        )

        // Transparent surface that captures taps/double-taps above the video surface.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(onTap, onDoubleTap) {
                    // Because a double-tap handler is supplied, a single tap is reported only
                    // after the double-tap timeout passes without a second tap. The play/pause
                    // toggle therefore arrives slightly after the touch.
                    detectTapGestures(
                        onDoubleTap = { onDoubleTap() },
                        onTap = { onTap() },
                    )
                },
        )

        // The height adds the navigation-bar padding so the scrim also extends behind the
        // controls' raised area at the bottom.
        BottomGradient(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(BOTTOM_GRADIENT_HEIGHT + controlsBottomPadding),
        )

        PauseGlyph(
            visible = showPauseGlyph,
            modifier = Modifier.align(Alignment.Center),
        )

        // Holds all bottom controls and lifts them above the navigation bar; the scrim and dim
        // layers are not padded.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = controlsBottomPadding),
        ) {
            // The end padding is wider than the start padding, leaving room on the side where
            // LikeShareColumn is aligned within the same box.
            ReelInfo(
                reel = reel,
                onIntent = onIntent,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = SIDE_PADDING, end = RJAppTheme.dimensions.gridunit_7_5),
            )

            // Raised by a grid unit above the bottom, while ReelInfo adds its own bottom padding;
            // this places both above the slider at BottomCenter.
            LikeShareColumn(
                reel = reel,
                onIntent = onIntent,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = SIDE_PADDING, bottom = RJAppTheme.dimensions.gridunit_5),
            )

            ReelProgressSlider(
                player = player,
                // Keeps its space when hidden so the titles stay put.
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .visibleOrInvisible(!trackBarHidden),
            )
        }

        // The swipe dimming sits last so it also covers the overlay controls.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = dim() }
                .background(Color.Black),
        )
    }
}

// Scrims that keep the overlay text and buttons legible over the video.

@Composable
private fun TopGradient(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(
            Brush.verticalGradient(listOf(GRADIENT_COLOR, Color.Transparent)),
        ),
    )
}

@Composable
private fun BottomGradient(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(
            Brush.verticalGradient(listOf(Color.Transparent, GRADIENT_COLOR)),
        ),
    )
}

/**
 * The transient glyph shown while playback is paused. It eases in quickly and a touch slower
 * out, growing slightly as it appears.
 */
@Composable
private fun PauseGlyph(visible: Boolean, modifier: Modifier = Modifier) {
    // Animates between 0 (hidden) and 1 (shown). On first composition it starts at its target, so
    // a page that opens paused shows the glyph at once without fading in.
    val progress by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (visible) PAUSE_GLYPH_SHOW_MILLIS else PAUSE_GLYPH_HIDE_MILLIS,
        ),
        label = "ReelPauseGlyph",
    )
    // The glyph has a null content description, so it is skipped by accessibility services.
    RJIcon(
        R.drawable.ic_play,
        null,
        modifier
            .size(PAUSE_GLYPH_SIZE)
            .graphicsLayer {
                // Both alpha and scale derive from the single progress value. For example, at
                // progress 0.5 the alpha is 0.325 and the scale is lerp(0.57, 0.7, 0.5) = 0.635.
                alpha = progress * PAUSE_GLYPH_ALPHA
                val scale = lerp(PAUSE_GLYPH_HIDDEN_SCALE, PAUSE_GLYPH_SHOWN_SCALE, progress)
                scaleX = scale
                scaleY = scale
            },
        RJIconStyle(tint = Color.White),
    )
}

@Composable
private fun ReelInfo(
    reel: ReelPageState,
    onIntent: (ReelsPlayerIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With about info the titles move into the about box; otherwise they are shown as plain lines.
    val about = reel.about
    // The title is copied into a local val so the null check smart-casts whatever way the property
    // is declared; the same pattern is used for the other optional texts below.
    if (about != null) {
        Column(
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25),
            horizontalAlignment = Alignment.Start,
            modifier = modifier.padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        ) {
            // The headline appears only in the about layout. With about absent, the headline is
            // never shown even if it is set.
            val headline = reel.headline
            if (headline != null) {
                ReelTitle(
                    text = headline,
                    style = RJAppTheme.typography.buttonMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_1_25),
                )
            }
            AboutBox(
                about = about,
                title = reel.title,
                subtitle = reel.subtitle,
                onClick = { onIntent(ReelsPlayerIntent.AboutClicked) },
                onActionClick = { onIntent(ReelsPlayerIntent.AboutActionClicked) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    } else {
        // Each line is independent. For example, with title null and subtitle set, only the
        // subtitle line is drawn, and with both null the column is empty but still keeps its
        // bottom padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier.padding(bottom = TITLES_BOTTOM_PADDING),
        ) {
            // The title and the subtitle each take a single ellipsized line through ReelTitle,
            // with different type styles.
            val title = reel.title
            if (title != null) {
                ReelTitle(
                    text = title,
                    style = RJAppTheme.typography.buttonMedium,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            val subtitle = reel.subtitle
            if (subtitle != null) {
                ReelTitle(
                    text = subtitle,
                    style = RJAppTheme.typography.bodyMedium,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Single-line white label. TextDirection.Content takes the direction from the text's first strong
 * character, while TextAlign.Left keeps right-to-left text pinned to the left edge anyway.
 */
@Composable
private fun ReelTitle(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = text,
        modifier = modifier,
        color = Color.White,
        textAlign = TextAlign.Left,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style.copy(textDirection = TextDirection.Content),
    )
}

/**
 * Clickable about row: artwork, then the title and subtitle, then an optional action. The whole
 * row sends onClick, while the action button sends onActionClick.
 */
@Composable
private fun AboutBox(
    about: ReelAboutState,
    title: String?,
    subtitle: String?,
    onClick: () -> Unit,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background and clickable so the fill and the click ripple follow the
    // thumbnail shape. Padding comes after clickable so the padded area is clickable too.
    Row(
        modifier = modifier
            .height(ABOUT_BOX_HEIGHT)
            .clip(RJAppTheme.shapes.thumbnail)
            .background(ABOUT_BOX_COLOR)
            .clickable(onClick = onClick)
            .padding(
                start = RJAppTheme.dimensions.gridunit_1_25,
                end = RJAppTheme.dimensions.gridunit_2_5,
            ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The artwork is cropped to a square and clipped to a circle when circular is true,
        // otherwise to the thumbnail shape.
        LazyImage(
            about.iconUri,
            null,
            Modifier
                .size(ABOUT_ARTWORK_SIZE)
                .clip(if (about.circular) RJAppTheme.shapes.full else RJAppTheme.shapes.thumbnail),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives the texts all space left after the artwork and action, so long titles
        // ellipsize instead of pushing the action button out of the row.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .padding(end = RJAppTheme.dimensions.gridunit_1_25),
        ) {
            // A lone line may wrap onto two lines; together each keeps to one.
            if (title != null) {
                // maxLines depends on the other text. With both present each gets one line; a lone
                // title or subtitle gets two.
                RJText(
                    text = title,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (subtitle == null) 2 else 1,
                    style = RJAppTheme.typography.buttonMedium,
                )
            }
            if (subtitle != null) {
                RJText(
                    text = subtitle,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (title == null) 2 else 1,
                    style = RJAppTheme.typography.bodyMedium,
                )
            }
        }
        // Inside the row's clickable area; its own click handler sends onActionClick instead of
        // the row's onClick.
        AboutActionButton(
            action = about.action,
            onClick = onActionClick,
        )
    }
}

@Composable
private fun AboutActionButton(
    action: ReelAboutAction?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Add and Play are icon buttons, Follow shows a pill labelled by its following flag, and all
    // three call the same onClick.
    when (action) {
        ReelAboutAction.Add -> RJIconButton(onClick = onClick, modifier = modifier) {
            RJIcon(RJIcons.add, Modifier, RJIconStyle(tint = Color.White))
        }
        ReelAboutAction.Play -> RJIconButton(onClick = onClick, modifier = modifier) {
            RJIcon(RJDrawable.DrawableRes(R.drawable.ic_play, R.string.play), Modifier, RJIconStyle(tint = Color.White))
        }
        is ReelAboutAction.Follow -> FollowPill(
            following = action.following,
            onClick = onClick,
            modifier = modifier,
        )
        // No action draws nothing, so the text column's weight takes the freed width.
        null -> Unit
    }
}

/**
 * Compact follow/following pill with a translucent white fill and a white border, shown as the
 * about box action.
 */
@Composable
fun FollowPill(
    following: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same interaction source is shared by the clickable outer box and the indication on the
    // inner pill, so presses anywhere in the larger target ripple only inside the pill shape.
    val interactionSource = remember { MutableInteractionSource() }
    // The outer box provides the touch target; the indication is drawn on the inner pill only.
    Box(
        modifier = modifier
            .heightIn(min = RJAppTheme.dimensions.gridunit_6)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The indication is placed after clip, background and border, so the ripple is drawn over
        // the fill and the border and stays within the rounded shape.
        Box(
            modifier = Modifier
                .widthIn(min = FOLLOW_PILL_MIN_WIDTH)
                .heightIn(min = FOLLOW_PILL_MIN_HEIGHT)
                .clip(RJAppTheme.shapes.full)
                .background(FOLLOW_PILL_COLOR)
                .border(FOLLOW_PILL_BORDER_WIDTH, Color.White, RJAppTheme.shapes.full)
                .indication(interactionSource, LocalIndication.current)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1),
            contentAlignment = Alignment.Center,
        ) {
            // The label switches between the follow and following strings on every change of the
            // following flag; the pill widens if the text needs more than the minimum width.
            RJText(
                text = stringResource(if (following) R.string.following else R.string.follow),
                color = Color.White,
                maxLines = 1,
                style = RJAppTheme.typography.buttonSecondary,
            )
        }
    }
}

/**
 * Vertical stack of actions: the like button, the like count and, when allowed, the share button.
 * Each button sends its own intent.
 */
@Composable
private fun LikeShareColumn(
    reel: ReelPageState,
    onIntent: (ReelsPlayerIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A liked reel shows the filled like icon in the theme's primary colour; otherwise an
        // outlined icon in white is shown.
        RJIconButton(onClick = { onIntent(ReelsPlayerIntent.LikeClicked) }) {
            ActionIcon(
                icon = if (reel.liked) RJIcons.like else RJDrawable.DrawableRes(R.drawable.ic_favorite_border, R.string.core_designsystem_dislike),
                tint = if (reel.liked) RJAppTheme.colorScheme.primary else Color.White,
            )
        }
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_0_5))
        // The fixed icon-sized width keeps the column as narrow as the icons.
        // wrapContentWidth(unbounded = true) lets a longer count such as "375K" measure wider and
        // overflow evenly on both sides instead of widening the column.
        RJText(
            text = reel.likesPretty,
            modifier = Modifier
                .width(RJAppTheme.iconSize.action)
                .wrapContentWidth(unbounded = true),
            color = Color.White,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = RJAppTheme.typography.bodyMedium.copy(
                shadow = actionShadow(),
            ),
        )
        // The spacer sits inside the condition, so a reel that cannot share leaves no trailing gap
        // under the count.
        if (reel.canShare) {
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2_5))
            RJIconButton(onClick = { onIntent(ReelsPlayerIntent.ShareClicked) }) {
                ActionIcon(
                    icon = RJDrawable.DrawableRes(R.drawable.ic_share, R.string.share),
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * Draws an icon over a blurred, offset copy of itself that serves as its shadow. Both copies fill
 * the same fixed action-icon box.
 */
@Composable
private fun ActionIcon(
    icon: RJDrawable,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.size(RJAppTheme.iconSize.action)) {
        // Blurred, slightly offset copy of the icon acting as its drop shadow.
        RJIcon(
            icon,
            Modifier
                .matchParentSize()
                .offset(y = ACTION_SHADOW_OFFSET_Y)
                .blur(ACTION_SHADOW_BLUR, BlurredEdgeTreatment.Unbounded)
                .clearAndSetSemantics {},
            RJIconStyle(tint = ACTION_SHADOW_COLOR),
        )
        // Drawn second so it sits above the shadow copy; only this copy stays in the accessibility
        // tree.
        RJIcon(
            icon,
            Modifier.matchParentSize(),
            RJIconStyle(tint = tint),
        )
    }
}

/**
 * Converts the shared dp shadow values to pixels with the current density, because Shadow takes
 * pixel values. For example, at density 3 the offset is 3 px and the blur is 6 px.
 */
@Composable
private fun actionShadow(): Shadow {
    val density = LocalDensity.current
    // The zero x offset and positive y offset match ActionIcon's shadow copy, so the count's
    // shadow falls the same way as the icons'.
    return Shadow(
        color = ACTION_SHADOW_COLOR,
        offset = Offset(0f, with(density) { ACTION_SHADOW_OFFSET_Y.toPx() }),
        blurRadius = with(density) { ACTION_SHADOW_BLUR.toPx() },
    )
}

/** Seek slider that follows the player's position and seeks when a drag ends. */
@Composable
private fun ReelProgressSlider(
    player: Player?,
    modifier: Modifier = Modifier,
) {
    // Slider position in the range 0..1. It is written by the polling loop and by drags, and it is
    // not reset when the player changes.
    var progress by remember { mutableStateOf(0f) }
    var dragging by remember { mutableStateOf(false) }

    // Poll the playback position (about 30 times a second) until the user grabs the slider.
    LaunchedEffect(player, dragging) {
        // Re-keyed on dragging. The first drag update sets dragging true, which cancels this loop
        // so it cannot overwrite the thumb, and finishing the drag restarts it. A null player ends
        // the loop with progress at its last value.
        while (player != null && !dragging) {
            val duration = player.duration
            // The position is turned into a fraction. For example, 5 000 ms into a 20 000 ms reel
            // gives 0.25. An unknown or zero duration reports 0 instead of dividing.
            progress = if (duration != C.TIME_UNSET && duration > 0) {
                (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f)
            } else {
                0f
            }
            delay(PROGRESS_TICK_MILLIS)
        }
    }

    // Each drag update moves the thumb locally. Only the finishing update seeks, and it does so
    // before the polling loop restarts.
    RJSlider(
        value = progress,
        onPositionChanged = { value: Float, finished: Boolean ->
            progress = value
            dragging = !finished
            if (finished && player != null) {
                val duration = player.duration
                if (duration != C.TIME_UNSET && duration > 0) {
                    // The target is clamped to at most the duration minus the margin and then to
                    // at least 0. For example, a drag to 1.0 on a 20 000 ms reel seeks to 19 000
                    // ms, and a drag to 0.5 seeks to 10 000 ms.
                    player.seekTo(
                        (value * duration).toLong()
                            .coerceAtMost(duration - SEEK_END_MARGIN_MILLIS)
                            .coerceAtLeast(0L),
                    )
                }
            }
        },
        modifier = modifier,
        enabled = player != null,
    )
}

/**
 * Previews render ReelPage directly with a null player and no-op callbacks at the fixed preview
 * size, so only the overlays and layout are visible.
 */
@Preview
@Composable
private fun ReelPageAboutSongPreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(
                about = ReelAboutState(iconUri = Uri.EMPTY, circular = false, action = ReelAboutAction.Play),
            ),
            player = null,
            dim = { 0f },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

@Preview
@Composable
private fun ReelPageAboutArtistPreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(
                about = ReelAboutState(
                    iconUri = Uri.EMPTY,
                    circular = true,
                    action = ReelAboutAction.Follow(following = false),
                ),
            ),
            player = null,
            dim = { 0f },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

@Preview
@Composable
private fun ReelPageAboutNoHeadlinePreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(
                about = ReelAboutState(iconUri = Uri.EMPTY, circular = false, action = ReelAboutAction.Add),
                headline = null,
            ),
            player = null,
            dim = { 0f },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

@Preview
@Composable
private fun ReelPageNoTitlePreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(about = null, title = null),
            player = null,
            dim = { 0f },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

@Preview
@Composable
private fun ReelPageNoTitlesPreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(about = null, title = null, subtitle = null),
            player = null,
            dim = { 0f },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

/**
 * showPauseGlyph starts true, so the glyph is drawn fully shown at once, because the animation
 * begins at its target value.
 */
@Preview
@Composable
private fun ReelPagePausedPreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(about = null),
            player = null,
            dim = { 0f },
            showPauseGlyph = true,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

@Preview
@Composable
private fun ReelPageDimmedPreview() {
    RJPreviewAppTheme {
        ReelPage(
            reel = previewReel(about = null),
            player = null,
            dim = { PREVIEW_DIM_ALPHA },
            showPauseGlyph = false,
            trackBarHidden = false,
            controlsBottomPadding = 0.dp,
            onTap = {},
            onDoubleTap = {},
            onIntent = {},
            modifier = Modifier.size(PREVIEW_PAGE_WIDTH, PREVIEW_PAGE_HEIGHT),
        )
    }
}

/**
 * Builds a placeholder reel. The headline default follows about, so passing about = null also
 * drops the headline unless one is given explicitly.
 */
private fun previewReel(
    about: ReelAboutState?,
    title: String? = "--Title--",
    subtitle: String? = "--Subtitle--",
    headline: String? = if (about == null) null else "--Reel Title--",
) = ReelPageState(
    id = 1,
    mediaUri = Uri.EMPTY,
    headline = headline,
    title = title,
    subtitle = subtitle,
    likesPretty = "375K",
    liked = false,
    canShare = true,
    about = about,
)
