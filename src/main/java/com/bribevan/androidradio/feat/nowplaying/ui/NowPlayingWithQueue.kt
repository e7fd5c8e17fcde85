/*
 * Draws the full-screen now-playing player as a single screen-tall list item, driven entirely by a
 * NowPlayingState.NowPlayingWithQueue snapshot plus an optional Player. The public composable
 * stacks the optional looping background video, the artwork or video area, the playback-mode
 * switch, track details, progress slider, action buttons, custom actions and an optional ad
 * banner, with a grip handle on top. The system back button, the grip handle and a pull-down
 * gesture all end in onClosePlayer. The pull gesture works through a pull-to-dismiss state that
 * offsets the whole screen and a nested-scroll connection that is told whether the list is
 * scrolled to its very top. The private helpers each render one variant of these pieces, and the
 * preview functions feed getPreviewQueueState into the same entry point.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.R as RadioR
import com.bribevan.androidradio.feat.nowplaying.ui.components.AdBanner
import com.bribevan.androidradio.feat.nowplaying.ui.components.CustomPlayerAction
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingActionButtons
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingBackground
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingCustomActions
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingGripHandle
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingTrackDetails
import com.bribevan.androidradio.feat.nowplaying.ui.components.TrackProgressWithSlider
import com.bribevan.androidradio.feat.nowplaying.ui.components.rememberPullToCloseConnection
import com.bribevan.androidradio.feat.nowplaying.ui.components.rememberPullToDismissState
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.ui.screens.nowplaying.SilentLoopingVideo
import com.bribevan.androidradio.util.defaultBackgroundGradientColors
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.button.RJIconTextButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.utils.composeui.dp.asPaddingValues
import kotlin.math.roundToInt
import kotlinx.collections.immutable.persistentListOf

/**
 * Shared horizontal inset applied to every control row and to the artwork, so all of them line up
 * on the same 20dp edges.
 */
internal val NowPlayingHorizontalPadding = 20.dp

/**
 * Composes the now-playing screen for a queue-backed state; the player may be null, as in the
 * previews, and is only forwarded to the slider and the 16:9 video view. Every close path (back
 * press, pull-to-dismiss, grip handle) calls the same onClosePlayer callback.
 */
@Composable
internal fun NowPlayingWithQueue(
    modifier: Modifier,
    state: NowPlayingState.NowPlayingWithQueue,
    player: Player?,
    onClosePlayer: () -> Unit,
    onTogglePlaybackMode: () -> Unit,
) {
    // Always enabled while this composable is in the composition, so system back closes the player
    // instead of falling through to the screen underneath.
    BackHandler(enabled = true) {
        onClosePlayer()
    }
    // Holds the current pull offset in pixels; the same state is read below to shift the whole
    // background and is handed to the nested-scroll connection that updates it.
    val dismissState = rememberPullToDismissState()
    val listState = rememberLazyListState()
    // derivedStateOf means readers recompose only when this boolean flips, not on every scrolled
    // pixel; it is true only when item 0 is first and its scroll offset is exactly 0, so a list
    // scrolled by even 1px counts as not at the top.
    val atTop by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
        }
    }
    // The connection receives the live atTop flag and the dismiss state, and is given
    // onClosePlayer as its dismiss callback; it is attached to the list below through
    // nestedScroll.
    val connection = rememberPullToCloseConnection(state = dismissState, atTop = atTop, onDismiss = onClosePlayer)
    // The offset lambda reads offsetPx at layout time and rounds it, so a pull of 12.6px moves the
    // whole screen, background included, down by 13px with no horizontal shift.
    NowPlayingBackground(
        modifier = modifier.offset { IntOffset(0, dismissState.offsetPx.value.roundToInt()) },
        gradientColors = state.nowPlayingBackground,
    ) {
        // maxHeight and maxWidth come from the background's content scope, so DeviceSize reflects
        // the space actually given to this screen; both LoopingVideo and
        // CurrentTrackMediaOrArtwork choose their sizing from it.
        val size = DeviceSize(maxHeight, maxWidth)
        // nestedScroll must sit on the list so scroll deltas from the LazyColumn pass through the
        // pull-to-close connection; the overlay colour is taken from the current media and painted
        // over the gradient background.
        val lazyListModifier = Modifier
            .fillMaxSize()
            .nestedScroll(connection)
            .background(state.currentTrackMedia.overlayOverBackground)
        // The list holds a single item; its scroll position is what feeds atTop, so the
        // pull-to-close gesture depends on this list being scrolled all the way up.
        LazyColumn(
            modifier = lazyListModifier,
            state = listState,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // fillParentMaxHeight makes this one item exactly as tall as the list viewport, so the
            // whole player fills one screen.
            item {
                // Box children are drawn in order, so the looping video sits behind the controls
                // column and the grip handle, added last, draws above everything.
                Box(
                    modifier = Modifier
                        .fillParentMaxHeight()
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Only the looping-video variant draws anything here as a full background; the
                    // other two media types render inside the column instead, so their branches
                    // are empty.
                    when (val media = state.currentTrackMedia) {
                        is CurrentTrackMediaArtwork.LoopingVideo -> LoopingVideo(video = media, size = size)
                        is CurrentTrackMediaArtwork.Artwork,
                        is CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView -> Unit
                    }
                    // Column split: the artwork takes the leftover height through weight(1f) and
                    // the controls column below wraps its own content, so taller controls shrink
                    // the artwork rather than pushing controls off screen.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // weight(1f) gives this slot all the height the controls do not use, and
                        // aspectRatio(1f) keeps it square within that space.
                        CurrentTrackMediaOrArtwork(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f),
                            values = NowPlayingHorizontalPadding.asPaddingValues(),
                            artwork = state.currentTrackMedia,
                            player = player,
                            size = size,
                        )
                        // All controls below share the same start and end inset, and the spacers
                        // between them come from theme grid units.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Picks which mode-switch button, if any, appears above the track
                            // details; Video and Audio both call onTogglePlaybackMode.
                            when (state.playbackMode) {
                                // With no mode toggle, a button is added only when the 16:9 video
                                // view is shown; for artwork or looping video nothing is drawn
                                // here.
                                TogglePlaybackMode.Unsupported -> {
                                    // alpha(0f) hides it and clearAndSetSemantics removes it from
                                    // accessibility, while it still takes up the same space as a
                                    // real switch.
                                    if (state.currentTrackMedia is CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView) {
                                        // Invisible placeholder that keeps the layout aligned with the other modes
                                        AudioPlaybackModeSwitch(
                                            modifier = Modifier
                                                .align(Alignment.Start)
                                                .padding(bottom = RJAppTheme.dimensions.gridunit_1)
                                                .padding(start = NowPlayingHorizontalPadding)
                                                .alpha(0f)
                                                .clearAndSetSemantics { },
                                            onClick = {},
                                        )
                                    }
                                }
                                // Video mode shows the button labelled to switch to video, using
                                // the background colours.
                                TogglePlaybackMode.Video -> {
                                    VideoPlaybackModeSwitch(
                                        modifier = Modifier
                                            .align(Alignment.Start)
                                            .padding(bottom = RJAppTheme.dimensions.gridunit_1)
                                            .padding(start = NowPlayingHorizontalPadding),
                                        onClick = onTogglePlaybackMode,
                                    )
                                }
                                // Audio mode shows the button labelled to switch to the song,
                                // using the tertiary colours.
                                TogglePlaybackMode.Audio -> {
                                    AudioPlaybackModeSwitch(
                                        modifier = Modifier
                                            .align(Alignment.Start)
                                            .padding(bottom = RJAppTheme.dimensions.gridunit_1)
                                            .padding(start = NowPlayingHorizontalPadding),
                                        onClick = onTogglePlaybackMode,
                                    )
                                }
                            }
                            // Title, subtitle and liked state come from the current track
                            // metadata, and the heart tap goes straight to that metadata's
                            // onHeartClicked callback.
                            NowPlayingTrackDetails(
                                title = state.currentTrackMetadata.title,
                                subtitle = state.currentTrackMetadata.subtitle,
                                isTrackLiked = state.currentTrackMetadata.isLiked,
                                favoriteTrack = state.currentTrackMetadata.onHeartClicked,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = NowPlayingHorizontalPadding),
                            )
                            // Vertical gaps between rows are theme grid units (2.5, 3, 1.5, 1.5)
                            // rather than fixed dp values.
                            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2_5))
                            // The slider reads progress from the player; seeking is allowed only
                            // when canSeekTrack is true, and the optional custom thumb image is
                            // passed through as a URL.
                            TrackProgressWithSlider(
                                player = player,
                                seekEnabled = state.canSeekTrack,
                                trackbarThumbUrl = state.customTrackbarImage,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = NowPlayingHorizontalPadding),
                            )
                            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
                            // Transport controls come pre-built from the state, each with its own
                            // enabled flag and click handler; repeat and download callbacks are
                            // passed through unchanged.
                            NowPlayingActionButtons(
                                repeatMode = state.repeatMode,
                                isTrackDownloaded = state.currentTrackMetadata.downloaded,
                                controls = state.controls,
                                toggleRepeatMode = state.toggleRepeatMode,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = NowPlayingHorizontalPadding),
                                downloadTrack = state.currentTrackMetadata.onDownloadClicked,
                            )
                            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
                            // Renders the state's list of custom actions in a row with the theme's
                            // action icon size.
                            NowPlayingCustomActions(
                                actions = state.customPlayerAction,
                                iconSize = RJAppTheme.iconSize.action,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = NowPlayingHorizontalPadding),
                            )
                            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
                            // The ad row is composed only when an ad id exists; otherwise the
                            // column simply ends after the custom actions.
                            if (state.adBannerId != null) {
                                // The fixed 60dp height includes the bottom padding, so the banner
                                // itself gets 60dp minus one grid unit.
                                NowPlayingAdBanner(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(60.dp)
                                        .padding(horizontal = NowPlayingHorizontalPadding)
                                        .padding(bottom = RJAppTheme.dimensions.gridunit_1),
                                    adBannerId = state.adBannerId,
                                )
                            }
                        }
                    }
                    // Drawn last so it stays on top of the artwork; the safe-drawing insets keep
                    // it clear of the status bar and cutouts, and it calls onClosePlayer.
                    NowPlayingGripHandle(
                        onClosePlayer,
                        Modifier
                            .align(Alignment.TopCenter)
                            .windowInsetsPadding(WindowInsets.safeDrawing),
                    )
                }
            }
        }
    }
}

/**
 * Pill button that asks to switch to video; its padding is one grid unit on three sides and 1.5 on
 * the end, matching AudioPlaybackModeSwitch so both modes occupy the same footprint.
 */
@Composable
private fun VideoPlaybackModeSwitch(onClick: () -> Unit, modifier: Modifier = Modifier) {
    RJIconTextButton(
        icon = RJDrawable.DrawableRes(
            resourceId = R.drawable.ic_video,
            contentDescriptionResId = RadioR.string.content_description_switch_to_video,
        ),
        text = stringResource(id = RadioR.string.button_switch_to_video),
        containerColor = RJAppTheme.colorScheme.background,
        contentColor = RJAppTheme.colorScheme.onBackground,
        onClick = onClick,
        modifier = modifier,
        iconSize = RJAppTheme.iconSize.system,
        paddingValues = PaddingValues(
            start = RJAppTheme.dimensions.gridunit_1,
            top = RJAppTheme.dimensions.gridunit_1,
            end = RJAppTheme.dimensions.gridunit_1_5,
            bottom = RJAppTheme.dimensions.gridunit_1,
        ),
    )
}

/**
 * Pill button that asks to switch to the song, with the same size and padding as the video switch;
 * the invisible placeholder in NowPlayingWithQueue reuses it so the layout matches between modes.
 */
@Composable
private fun AudioPlaybackModeSwitch(onClick: () -> Unit, modifier: Modifier = Modifier) {
    RJIconTextButton(
        icon = RJDrawable.DrawableRes(
            resourceId = RJIcons.song.resourceId,
            contentDescriptionResId = RadioR.string.content_description_switch_to_song,
        ),
        text = stringResource(id = RadioR.string.button_switch_to_song),
        containerColor = RJAppTheme.colorScheme.tertiaryBackground,
        contentColor = RJAppTheme.colorScheme.onBackgroundTertiary,
        onClick = onClick,
        modifier = modifier,
        iconSize = RJAppTheme.iconSize.system,
        paddingValues = PaddingValues(
            start = RJAppTheme.dimensions.gridunit_1,
            top = RJAppTheme.dimensions.gridunit_1,
            end = RJAppTheme.dimensions.gridunit_1_5,
            bottom = RJAppTheme.dimensions.gridunit_1,
        ),
    )
}

/**
 * Background looping video whose sizing depends on the device class: on a tablet it fills the
 * width at a 9:16 portrait ratio, so a 600dp-wide box is about 1067dp tall, and elsewhere it fills
 * the whole item; the frame rate argument is 0 on tablets and 4 otherwise.
 */
@Composable
private fun LoopingVideo(video: CurrentTrackMediaArtwork.LoopingVideo, size: DeviceSize) {
    SilentLoopingVideo(
        source = video.uri.toString(),
        overlay = video.videoOverlay,
        modifier = if (size.isTablet()) {
            Modifier
                .fillMaxWidth()
                .aspectRatio(9f / 16f)
                .background(video.videoBackgroundColor)
        } else {
            Modifier
                .fillMaxSize()
                .background(video.videoBackgroundColor)
        },
        frameRate = if (size.isTablet()) 0 else 4,
    )
}

/**
 * Fills the square artwork slot according to the media type; for artwork and looping video the
 * width is capped by device class and the shared padding is applied inside that cap.
 */
@Composable
private fun CurrentTrackMediaOrArtwork(
    modifier: Modifier,
    values: PaddingValues,
    artwork: CurrentTrackMediaArtwork,
    player: Player?,
    size: DeviceSize,
) {
    // The tablet check runs first, so a size that counts as both tablet and small phone gets
    // 460dp; Dp.Unspecified leaves widthIn with no upper limit on other phones.
    val maxWidth = when {
        size.isTablet() -> 460.dp // tablet
        size.isSmallPhone() -> 300.dp
        else -> Dp.Unspecified
    }
    // Exhaustive when over the media type; adding a new CurrentTrackMediaArtwork subtype will fail
    // to compile here until it gets a branch.
    when (artwork) {
        is CurrentTrackMediaArtwork.Artwork -> {
            // Padding comes before clip, so the thumbnail shape rounds the inset image rather than
            // the outer box; with the 460dp tablet cap and 20dp on each side the visible image is
            // at most 420dp wide, and Crop fills that square.
            LazyImage(
                url = artwork.uri,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = modifier
                    .widthIn(max = maxWidth)
                    .padding(values)
                    .clip(RJAppTheme.shapes.thumbnail),
            )
        }
        is CurrentTrackMediaArtwork.LoopingVideo -> {
            // The looping video is already drawn behind the column, so this empty Spacer only
            // reserves the same square space that artwork would take, keeping the controls in
            // place.
            Spacer(
                modifier = modifier
                    .widthIn(max = maxWidth)
                    .padding(values),
            )
        }
        is CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView -> {
            // fillMaxWidth is applied before the caller's weight and aspect modifiers and no width
            // cap is used, so the video area spans the full width regardless of device class.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier),
                contentAlignment = Alignment.Center,
            ) {
                // The player view keeps a 16:9 ratio inside the square slot and is centered
                // vertically by the Box; a null player is passed through as is.
                VideoPlayerView(
                    player = player,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratio = 16f / 9f),
                )
            }
        }
    }
}

/**
 * Wraps the ad so it is centered inside the fixed-height area given by the caller, with the banner
 * taking full width and its own content height.
 */
@Composable
private fun NowPlayingAdBanner(modifier: Modifier, adBannerId: String) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        AdBanner(
            adId = adBannerId,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        )
    }
}

/**
 * Tablet-sized preview of the default artwork state, with no player and no-op callbacks.
 */
@PreviewTabletLight
@Composable
private fun NowPlayingWithQueuePreviewOnTablet() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState(),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Light and dark previews of the same default artwork state at the standard preview size.
 */
@PreviewLightDark
@Composable
private fun NowPlayingWithQueuePreviewOnPixel() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState(),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Pixel 7 Pro-sized light preview of the default artwork state.
 */
@PreviewPixel7ProLight
@Composable
private fun NowPlayingWithQueuePreviewOnPixel7Pro() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState(),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Light and dark previews with the media swapped to the 16:9 video view; since playback mode stays
 * Unsupported, the invisible placeholder switch is laid out above the details.
 */
@PreviewLightDark
@Composable
private fun NowPlayingSurfaceVideoWithQueuePreview() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState().copy(currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView()),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Tablet preview of the 16:9 video variant, showing that the video area is not capped to the
 * tablet artwork width.
 */
@PreviewTabletLight
@Composable
private fun NowPlayingSurfaceVideoWithQueueTabletPreview() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState().copy(currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView()),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Pixel 7 Pro-sized preview of the 16:9 video variant.
 */
@PreviewPixel7ProLight
@Composable
private fun NowPlayingSurfaceVideoWithQueuePixelPreview() {
    RJPreviewAppTheme {
        NowPlayingWithQueue(
            state = getPreviewQueueState().copy(currentTrackMedia = CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView()),
            player = null,
            onClosePlayer = {},
            onTogglePlaybackMode = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Builds sample state for the previews: repeat-one, plain artwork, a liked and downloaded track,
 * three custom actions and three transport controls in which only Play is enabled and marked
 * Primary.
 */
internal fun getPreviewQueueState(): NowPlayingState.NowPlayingWithQueue {
    // Arguments are passed by position, so their order must exactly match the NowPlayingWithQueue
    // constructor; with Unsupported playback mode and plain artwork, no mode switch is drawn in
    // the default previews.
    return NowPlayingState.NowPlayingWithQueue(
        RepeatMode.One,
        CurrentTrackMediaArtwork.Artwork(Uri.EMPTY),
        null,
        true,
        null,
        defaultBackgroundGradientColors,
        CurrentTrackMetadata(
            uri = Uri.EMPTY,
            title = "Track Title",
            subtitle = "Track Subtitle",
            colors = defaultBackgroundGradientColors,
            description = null,
            isLiked = true,
            downloaded = true,
            onHeartClicked = {},
            onDownloadClicked = {},
        ),
        persistentListOf(
            CustomPlayerAction.Action(
                icon = RadioR.drawable.ic_tracklist,
                contentDescriptionResId = RadioR.string.content_description_tracklist,
                onClick = {},
            ),
            CustomPlayerAction.Action(
                icon = RJIcons.lyrics.resourceId,
                contentDescriptionResId = RadioR.string.content_description_lyrics,
                onClick = {},
            ),
            CustomPlayerAction.Action(
                icon = RJIcons.queue.resourceId,
                contentDescriptionResId = RadioR.string.content_description_queue,
                onClick = {},
            ),
        ),
        TogglePlaybackMode.Unsupported,
        {},
        {},
        null,
        persistentListOf(
            TransportControlOption(
                control = TransportControl.SkipToPrevious,
                onClick = { },
                enabled = false,
            ),
            TransportControlOption(
                control = TransportControl.Play,
                onClick = { },
                enabled = true,
                type = TransportControlOption.Type.Primary,
            ),
            TransportControlOption(
                control = TransportControl.SkipToNext,
                onClick = { },
                enabled = false,
            ),
        ),
    )
}
