/*
 * Renders the lyrics sheet: LyricsScreen collects the view model's flows as state, routes one-shot
 * events to navigation callbacks, and draws LyricsScreenContent only when the lyrics state isn't
 * null. LyricsScreenContent shows one of three things: synced snippets, plain lyrics text, or a
 * no-lyrics message. Below that come the seek slider, the time labels and the play/share row.
 * LyricsContainer stacks edge fades over the lyrics. When access is Forbidden it also draws a
 * restriction overlay with a premium button, and scrolling is turned off. SyncedLyrics keeps the
 * current snippet near the vertical middle through a LaunchedEffect keyed on the current index and
 * the needToScroll/needToCenterItem checks at the end.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.feat.nowplaying.ui.components.TrackProgressLabels
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.NowPlayingSheetTitle
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.slider.RJSlider
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun LyricsScreen(
    viewModel: LyricsViewModel,
    onClosePlayer: () -> Unit,
    onShareClick: () -> Unit,
    navigateToPaywall: (PaywallSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each flow is collected only while the lifecycle is at least STARTED, so a backgrounded sheet
    // stops pulling progress updates.
    val trackDurationState by viewModel.trackDurationState.collectAsStateWithLifecycle()
    val trackElapsedState by viewModel.trackElapsedState.collectAsStateWithLifecycle()
    val enableProgressBar by viewModel.enableProgressBar.collectAsStateWithLifecycle()
    val transportControls by viewModel.transportControls.collectAsStateWithLifecycle()
    val lyricsUiState by viewModel.lyricsUiState.collectAsStateWithLifecycle()
    val nowPlayingMetadata by viewModel.nowPlayingMetadata.collectAsStateWithLifecycle()

    // The lambdas given to ConsumeSideEffects read these delegates, so they always invoke the most
    // recent callbacks even if the caller passes new lambdas on a later recomposition.
    val currentOnClosePlayer by rememberUpdatedState(onClosePlayer)
    val currentOnShareClick by rememberUpdatedState(onShareClick)
    val currentNavigateToPaywall by rememberUpdatedState(navigateToPaywall)

    // Only a true value navigates. The flag is then reported back through
    // consumedSkipLimitReached, and a false value does nothing; this path always uses the
    // SkipLimitReached source.
    ConsumeSideEffects(flow = viewModel.skipLimitReached, consumeEvent = { skipLimitReached ->
        if (skipLimitReached) {
            currentNavigateToPaywall(PaywallSource.SkipLimitReached)
            viewModel.consumedSkipLimitReached()
        }
    })
    // Unlike the skip-limit path, ShowPaywall carries its own source. Each event type maps to
    // exactly one outer callback.
    ConsumeSideEffects(flow = viewModel.uiEvents, consumeEvent = { action ->
        when (action) {
            is LyricsSideEffects.ShowPaywall -> currentNavigateToPaywall(action.source)
            LyricsSideEffects.ShowShare -> currentOnShareClick()
            LyricsSideEffects.Close -> currentOnClosePlayer()
        }
    })

    // The same metadata colour is passed down as maskBackgroundColor, so the fades and the
    // restriction overlay blend into this background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(nowPlayingMetadata.color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NowPlayingSheetTitle(
            title = stringResource(
                id = R.string.now_playing_title_format,
                nowPlayingMetadata.title,
                nowPlayingMetadata.subtitle,
            ),
        )
        // While lyricsUiState is null only the title is shown, with no slider, labels or controls.
        lyricsUiState?.let { data ->
            LyricsScreenContent(
                data = data,
                currentTrackPosition = trackElapsedState.trackElapsedSeconds,
                trackDuration = trackDurationState.trackDurationSeconds,
                enabled = enableProgressBar,
                elapsedTimestamp = trackElapsedState.trackElapsedTimestamp,
                remainingTimestamp = trackElapsedState.trackRemainingTimestamp,
                playPauseAction = transportControls,
                maskBackgroundColor = nowPlayingMetadata.color,
                onShareClick = viewModel::onShareClick,
                onSnippetClick = viewModel::onSnippetClick,
                onPositionChanged = viewModel::seekTo,
                onGetPremiumClick = viewModel::onGetPremiumClick,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Stacks the lyric area above the slider, labels and action row. The lyric area takes all leftover
 * height, so the controls sit at the bottom.
 */
@Composable
private fun LyricsScreenContent(
    data: LyricsUiStateData,
    currentTrackPosition: Float?,
    trackDuration: Float?,
    enabled: Boolean,
    elapsedTimestamp: String?,
    remainingTimestamp: String?,
    playPauseAction: TransportControlOption?,
    maskBackgroundColor: Color,
    onShareClick: () -> Unit,
    onSnippetClick: (Float) -> Unit,
    onPositionChanged: (Float, Boolean) -> Unit,
    onGetPremiumClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed once and passed to both lyric variants, so Forbidden access disables scrolling
    // whichever variant is shown.
    val isLyricsPermitted = data.access == LyricsAccess.Permitted

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Synced snippets win over plain text: if both are present, as in the preview, the snippet
        // list is shown. Every branch uses weight(1f), so the area above the controls is filled
        // even by the no-lyrics message.
        when {
            data.lyricsSnippets.isNotEmpty() -> {
                LyricsContainer(
                    access = data.access,
                    maskBackgroundColor = maskBackgroundColor,
                    onGetPremiumClick = onGetPremiumClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // matchParentSize lets the list take the Box's size without driving its
                    // measurement; the Box's height comes from weight. The interop connection
                    // passes nested scroll deltas to a View-based scrolling parent.
                    SyncedLyrics(
                        snippets = data.lyricsSnippets,
                        currentPosition = data.currentIndex,
                        forceScroll = data.forceScroll,
                        onSnippetClick = { item -> onSnippetClick(item.timeInSecond) },
                        canScroll = isLyricsPermitted,
                        modifier =
                            Modifier
                                .matchParentSize()
                                .nestedScroll(rememberNestedScrollInteropConnection())
                                .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
                    )
                }
            }

            data.lyrics.isNotEmpty() -> {
                LyricsContainer(
                    access = data.access,
                    maskBackgroundColor = maskBackgroundColor,
                    onGetPremiumClick = onGetPremiumClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    Lyrics(
                        lyrics = data.lyrics,
                        canScroll = isLyricsPermitted,
                        modifier =
                            Modifier
                                .matchParentSize()
                                .nestedScroll(rememberNestedScrollInteropConnection()),
                    )
                }
            }

            else -> {
                Text(
                    text = stringResource(R.string.no_lyrics_message),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = RJAppTheme.dimensions.gridunit_3)
                            .weight(1f),
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.headlineSmall,
                )
            }
        }

        // The slider needs both values, because the duration becomes the upper end of its range.
        if (currentTrackPosition != null && trackDuration != null) {
            LyricsSlider(
                currentTrackPosition = currentTrackPosition,
                trackDuration = trackDuration,
                enabled = enabled,
                onPositionChanged = onPositionChanged,
            )
        }

        if (elapsedTimestamp != null && remainingTimestamp != null) {
            TrackProgressLabels(
                elapsed = elapsedTimestamp,
                remaining = remainingTimestamp,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
                        .padding(top = RJAppTheme.dimensions.gridunit_0_25),
            )
        }

        // The action row is always composed; its children decide individually whether to appear.
        Actions(
            playPauseAction = playPauseAction,
            shareIsAvailable = data.shareIsAvailable,
            onShareClick = onShareClick,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = RJAppTheme.dimensions.gridunit_3,
                    ),
        )
    }
}

@Composable
private fun LyricsContainer(
    access: LyricsAccess,
    maskBackgroundColor: Color,
    onGetPremiumClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        content()

        // Fades from the mask colour to transparent at the top. It is gridunit_5 tall, matching
        // the vertical padding both lyric variants use, so at rest the first line starts just
        // below the fade.
        LyricsEdgeFade(
            brush =
                Brush.verticalGradient(
                    colors =
                        listOf(
                            maskBackgroundColor,
                            Color.Transparent,
                        ),
                ),
        )
        LyricsEdgeFade(
            brush =
                Brush.verticalGradient(
                    colors =
                        listOf(
                            Color.Transparent,
                            maskBackgroundColor,
                        ),
                ),
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // Permitted draws nothing extra; only Forbidden adds the overlay.
        when (access) {
            LyricsAccess.Permitted -> Unit
            is LyricsAccess.Forbidden -> {
                // A null message falls back to the default limit string. The overlay covers the
                // bottom 70% of the container. Its gradient is transparent at the top, reaches the
                // mask colour at 20% of the overlay's height, and stays solid to the bottom. For a
                // 500dp container, the overlay is 350dp: it fades over the first 70dp and is
                // opaque for the last 280dp.
                LyricsRestrictionMessage(
                    message = access.message ?: stringResource(R.string.view_lyrics_max_limit_error),
                    onGetPremiumClick = onGetPremiumClick,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(LYRICS_RESTRICTION_MAX_HEIGHT_RATIO)
                            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                            .align(Alignment.BottomCenter)
                            .background(
                                brush =
                                    Brush.verticalGradient(
                                        GRADIENT_START_POSITION to Color.Transparent,
                                        GRADIENT_FADE_IN_POSITION to maskBackgroundColor,
                                        GRADIENT_END_POSITION to maskBackgroundColor,
                                    ),
                            ),
                )
            }
        }
    }
}

@Composable
private fun LyricsEdgeFade(
    brush: Brush,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(RJAppTheme.dimensions.gridunit_5)
                .background(brush = brush),
    )
}

@Composable
private fun LyricsRestrictionMessage(
    message: String,
    onGetPremiumClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically keeps a gridunit_2 gap and centres the text-plus-button group
    // in the overlay's height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(space = RJAppTheme.dimensions.gridunit_2, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            style = RJAppTheme.typography.titleSmall,
        )

        RJButton(
            onClick = onGetPremiumClick,
            colors = buttonColors().copy(containerColor = Color.White),
        ) {
            Text(text = stringResource(R.string.get_premium_button_text))
        }
    }
}

@Composable
private fun SyncedLyrics(
    snippets: ImmutableList<LyricsSnippet>,
    currentPosition: Int,
    forceScroll: Boolean,
    onSnippetClick: (LyricsSnippet) -> Unit,
    canScroll: Boolean,
    modifier: Modifier = Modifier,
) {
    // Remembered here so the LaunchedEffect below can read its layout info and animate it. The
    // same state object is handed to LyricsSnippets.
    val listState = rememberLazyListState()
    val contentPadding = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_5)
    LyricsSnippets(
        modifier = modifier,
        items = snippets,
        enable = canScroll,
        listState = listState,
        contentPadding = contentPadding,
        onClick = onSnippetClick,
    )

    // Brings the current line to the middle of the viewport
    LaunchedEffect(currentPosition) {
        if (currentPosition < 0) return@LaunchedEffect
        when {
            // Scrolls when forced or when the line has drifted into the lower half, but never
            // while scrolling is disabled. The negative offset of half the viewport height places
            // the item's top about midway: with an 800px viewport the offset is -400, so the line
            // lands roughly 400px below the top.
            forceScroll || listState.needToScroll(currentPosition) -> if (canScroll) listState.animateScrollToItem(currentPosition, -(listState.layoutInfo.viewportSize.height / 2))
        }
    }
}

@Composable
private fun LyricsSlider(
    currentTrackPosition: Float,
    trackDuration: Float,
    enabled: Boolean,
    onPositionChanged: (Float, Boolean) -> Unit,
) {
    // The slider range starts at 0 and ends at the track duration. Position changes go straight
    // back to the caller's seek callback.
    RJSlider(
        value = currentTrackPosition,
        onPositionChanged = onPositionChanged,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        enabled = enabled,
        valueRange = 0f..trackDuration,
    )
}

@Composable
private fun Lyrics(
    lyrics: String,
    canScroll: Boolean,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the top and bottom gridunit_5 space belongs to the
    // scrolling content. The first and last lines can therefore scroll clear of the fades.
    RJText(
        text = lyrics,
        modifier =
            modifier
                .verticalScroll(rememberScrollState(), enabled = canScroll)
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_3,
                ).padding(
                    vertical = RJAppTheme.dimensions.gridunit_5,
                ),
        style = lyricsTextStyle,
    )
}

@Composable
private fun Actions(
    playPauseAction: TransportControlOption?,
    shareIsAvailable: Boolean,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Overlapping children in one Box: the play/pause button is centred across the full width,
    // regardless of whether the share button is present at the end.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // A null option means no transport button is drawn.
        playPauseAction?.let { TransportControlButton(option = playPauseAction, modifier = Modifier.align(Alignment.Center)) }

        if (shareIsAvailable) {
            ShareButton(onClick = onShareClick, modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}

@Composable
private fun ShareButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJIconButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = null,
        )
    }
}

/**
 * Returns false while any scroll is running, including a user drag, so automatic centring does not
 * fight the user. It also requires the current item to be in the lower half of the viewport.
 */
private fun LazyListState.needToScroll(index: Int): Boolean = !isScrollInProgress && layoutInfo.needToCenterItem(index)

/**
 * Looks for the current index among visible items and compares its offset to half the viewport
 * height. An item that isn't visible counts as offset 0 and never triggers a scroll, so off-screen
 * lines move only with forceScroll. Example: a viewport of 1000px gives a half of 500; an item at
 * 620 returns true and one at 300 returns false.
 */
private fun LazyListLayoutInfo.needToCenterItem(currentIndex: Int) =
    (visibleItemsInfo.find { it.index == currentIndex }?.offset ?: 0) > (viewportEndOffset - viewportStartOffset) / 2

/**
 * Both plain lyrics and snippets are set, so the preview renders the synced branch with Permitted
 * access.
 */
@Preview
@Composable
private fun LyricsScreenContentPreview() {
    RJPreviewAppTheme {
        LyricsScreenContent(
            data =
                LyricsUiStateData(
                    lyrics = "some lyrics", // in case of no snippets
                    lyricsSnippets =
                        persistentListOf(
                            LyricsSnippet(
                                id = 0,
                                timeInSecond = 0f,
                                text = "lyrics line",
                                state = LyricsSnippetState.SELECTED,
                            ),
                            LyricsSnippet(
                                id = 1,
                                timeInSecond = 1f,
                                text = "lyrics line 1",
                                state = LyricsSnippetState.ADJACENT,
                            ),
                        ), // in case of snippets
                    currentIndex = 0,
                    forceScroll = false,
                    shareIsAvailable = true,
                    access = LyricsAccess.Permitted,
                ),
            currentTrackPosition = 0f,
            trackDuration = 1f,
            enabled = true,
            elapsedTimestamp = "00:00.000",
            remainingTimestamp = "-00:05.000",
            playPauseAction = TransportControlOption(TransportControl.Play, onClick = {}),
            maskBackgroundColor = Color.Red,
            onShareClick = {}, // lambda for share action
            onSnippetClick = {}, // lambda for snippet click action
            onPositionChanged = { _, _ -> }, // callback for position changes
            onGetPremiumClick = {}, // callback for get premium button click
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Colour stops for the restriction overlay's gradient, as fractions of the overlay's height:
 * transparent at the top, solid from 20% to the bottom.
 */
private const val GRADIENT_START_POSITION = 0f
private const val GRADIENT_FADE_IN_POSITION = 0.2f
private const val GRADIENT_END_POSITION = 1f
/**
 * Share of the lyric container's height covered by the restriction overlay.
 */
private const val LYRICS_RESTRICTION_MAX_HEIGHT_RATIO = 0.7f
