/*
 * Renders the artist page with Jetpack Compose. A route composable collects the view model's
 * state, sends one-shot side effects to navigation callbacks or a snackbar, and passes the state
 * to a stateless screen. The screen shows a loading, error or success layout. On success, a cover
 * is drawn behind a LazyColumn whose first item is an empty spacer of the same height, so the
 * cover seems to scroll with the list while a collapsing app bar reads the same scroll offset.
 * User actions go back up as ArtistPageIntent values through one onIntent callback, and the
 * success state's dialogState decides which dialog or sheet is drawn on top.
 */
package com.bribevan.androidradio.artist.ui.view

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.viewmodel.ArtistEmptyState
import com.bribevan.androidradio.artist.viewmodel.ArtistFollowers
import com.bribevan.androidradio.artist.viewmodel.ArtistPageContent
import com.bribevan.androidradio.artist.viewmodel.ArtistPageDialog
import com.bribevan.androidradio.artist.viewmodel.ArtistPageIntent
import com.bribevan.androidradio.artist.viewmodel.ArtistPageSideEffect
import com.bribevan.androidradio.artist.viewmodel.ArtistPageUiState
import com.bribevan.androidradio.artist.viewmodel.ArtistPageViewModel
import com.bribevan.androidradio.artist.viewmodel.ArtistReel
import com.bribevan.androidradio.artist.viewmodel.ArtistSection
import com.bribevan.androidradio.artist.viewmodel.ArtistSectionType
import com.bribevan.androidradio.artist.viewmodel.ArtistTab
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.DownloadButton
import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.reel.ReelView
import com.bribevan.androidradio.ui.composables.bottomsheets.RemoveDownloadSheetContent
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.composables.sections.SectionHeader
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import com.bribevan.androidradio.ui.composables.sections.SliderSquare
import com.bribevan.androidradio.ui.composables.sections.SliderWide
import com.bribevan.androidradio.ui.composables.sections.SliderWideLayout
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageAppBar
import com.bribevan.androidradio.ui.screens.details.composables.FollowPillButton
import com.bribevan.androidradio.ui.screens.details.composables.rememberDetailsPageAppBarState
import com.bribevan.androidradio.ui.screens.nowplaying.SilentLoopingVideo
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem
import com.bribevan.core.ui.tab.RJScrollableTabRow
import com.bribevan.core.ui.tab.TabTitle
import com.bribevan.utils.composeui.pxToDpCompose
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * Screen width is divided by this to get the cover height, so a 360dp-wide window gives a cover of
 * about 327dp (360 / 1.1).
 */
private const val COVER_ASPECT_RATIO = 1.1f
/**
 * Upper bound on the cover height for wide windows: a 600dp-wide window would give about 545dp,
 * which is clamped to 400dp.
 */
private val COVER_MAX_HEIGHT = 400.dp
/**
 * Used both to chunk the reels into rows in ArtistPage and to pad short rows in ArtistReelsRow, so
 * both places always agree on the grid width.
 */
private const val REELS_PER_ROW = 3

/**
 * Stateful entry point for the artist page. Forwards navigation side effects to the given
 * callbacks, shows pin and suggest-less errors in a snackbar, and reports the loaded artist name.
 */
@Composable
fun ArtistPageRoute(
    viewModel: ArtistPageViewModel,
    onUpClicked: () -> Unit,
    onArtistViewed: (String) -> Unit,
    onBrowseMediaItem: (ArtistPageSideEffect.BrowseMediaItem) -> Unit,
    onShowArtistMenu: (ArtistPageSideEffect.ShowArtistMenu) -> Unit,
    onShowShareArtistMenu: (ArtistPageSideEffect.ShowShareArtistMenu) -> Unit,
    onShowArtistInfo: (ArtistPageSideEffect.ShowArtistInfo) -> Unit,
    onShowMediaOptionsMenu: (ArtistPageSideEffect.ShowMediaOptionsMenu) -> Unit,
    onNavigateToArtistItems: (ArtistPageSideEffect.NavigateToArtistItems) -> Unit,
    onPlayReel: (ArtistPageSideEffect.PlayReel) -> Unit,
    onLaunchPaywall: (ArtistPageSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host and its message queue survive recomposition; messages from
    // showMessage are queued on it.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val resources = LocalResources.current
    // showSnackbar suspends until the message is dismissed, so each message runs in its own
    // coroutine from the composition scope instead of blocking the side-effect consumer; these
    // coroutines are cancelled when the route leaves composition.
    val showMessage: (String) -> Unit = { message -> scope.launch { snackbarHostState.showSnackbar(message) } }

    // Each navigation-type effect is passed through unchanged to its callback, while the two error
    // effects are turned into text with the current resources and shown in the snackbar.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { effect ->
        when (effect) {
            is ArtistPageSideEffect.BrowseMediaItem -> onBrowseMediaItem(effect)
            is ArtistPageSideEffect.ShowArtistMenu -> onShowArtistMenu(effect)
            is ArtistPageSideEffect.ShowShareArtistMenu -> onShowShareArtistMenu(effect)
            is ArtistPageSideEffect.ShowArtistInfo -> onShowArtistInfo(effect)
            is ArtistPageSideEffect.ShowMediaOptionsMenu -> onShowMediaOptionsMenu(effect)
            is ArtistPageSideEffect.NavigateToArtistItems -> onNavigateToArtistItems(effect)
            is ArtistPageSideEffect.PlayReel -> onPlayReel(effect)
            is ArtistPageSideEffect.LaunchPaywall -> onLaunchPaywall(effect)

            is ArtistPageSideEffect.PinError -> showMessage(effect.event.message(resources))
            is ArtistPageSideEffect.SuggestLessError -> showMessage(effect.message(resources))
        }
    })

    // Only a Success state carries content, so Loading and Error both give a null name here.
    val artistName = (uiState as? ArtistPageUiState.Success)?.content?.name
    // Keyed on the name, so the callback runs once per distinct loaded name rather than on every
    // state emission; a null name, as while loading, is skipped.
    LaunchedEffect(artistName) {
        if (artistName != null) onArtistViewed(artistName)
    }

    // A Box lets the snackbar host float over the screen instead of taking layout space from it.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ArtistPageScreen(
            uiState = uiState,
            onIntent = viewModel::onIntent,
            onUpClicked = onUpClicked,
            modifier = Modifier.fillMaxSize(),
        )
        // Placed after the screen in the Box, so it is drawn above the page and aligned to the
        // bottom edge.
        SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Picks the failure text from isSuggestedLess: true selects the undo-failure message, false the
 * plain suggest-less failure message.
 */
private fun ArtistPageSideEffect.SuggestLessError.message(resources: Resources): String =
    resources.getString(
        if (isSuggestedLess) {
            R.string.error_message_undo_suggest_less_artist_failed
        } else {
            R.string.error_message_suggest_less_artist_failed
        },
    )

/**
 * Stateless screen that maps each UI state to a layout; the route and the previews both call it
 * with a state and an intent callback.
 */
@Composable
internal fun ArtistPageScreen(
    uiState: ArtistPageUiState,
    onIntent: (ArtistPageIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading and Error share one layout: an untitled app bar above a body that shows either a
    // retry error or a spinner.
    when (uiState) {
        ArtistPageUiState.Loading,
        ArtistPageUiState.Error,
        -> Column(modifier = modifier) {
            // An empty title still gives the user a way back before any artist content exists.
            RJTopAppBar(title = "", onUpClicked = onUpClicked)
            // weight(1f) makes the body take all height left under the app bar; both the error
            // view and the spinner use this same modifier.
            val bodyModifier = Modifier.weight(1f).fillMaxWidth()
            if (uiState == ArtistPageUiState.Error) {
                // Retrying sends a Load intent; the view model decides what state follows.
                GeneralError(
                    modifier = bodyModifier,
                    retry = { onIntent(ArtistPageIntent.Load) },
                )
            } else {
                RJCircularIndicator(modifier = bodyModifier)
            }
        }

        is ArtistPageUiState.Success -> {
            ArtistPage(
                content = uiState.content,
                onIntent = onIntent,
                onUpClicked = onUpClicked,
                modifier = modifier,
            )
            // Drawn after the page so any dialog or sheet sits above it; a null dialogState draws
            // nothing.
            uiState.dialogState?.let { ArtistDialog(dialogState = it, onIntent = onIntent) }
        }
    }
}

/** Artist page: scrolling cover, collapsing app bar, title, actions, optional tabs and the selected
 * tab's content. */
@Composable
private fun ArtistPage(
    content: ArtistPageContent,
    onIntent: (ArtistPageIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One list state drives the list, the cover offset and the app bar fade, so all three move
    // together.
    val listState = rememberLazyListState()
    val coverHeight = coverHeight()
    // The cover height in pixels is also the offset used once the spacer item has scrolled away,
    // which moves the whole cover off screen.
    val coverHeightPx = with(LocalDensity.current) { coverHeight.roundToPx() }
    // The cover scrolls with the list while its spacer row is visible; once the spacer is gone the
    // cover is pushed fully off screen. Read lazily so scrolling writes no state.
    val coverScrollOffsetProvider = {
        if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset else coverHeightPx
    }

    // Reel thumbnails laid out 3 to a row, rendered as full-width rows so they can sit inside the
    // LazyColumn.
    val reelRows = remember(content.reels) {
        // For example, 7 reels become rows of 3, 3 and 1. Keyed on the reels list, so rows are
        // rebuilt only when that list changes, not on every recomposition.
        content.reels.chunked(REELS_PER_ROW) { row -> row.toImmutableList() }.toImmutableList()
    }

    // Children are stacked in order, so the cover is drawn behind the list and the app bar above
    // both.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The offset is negated so scrolling the list up by N pixels moves the cover up by N
        // pixels; for example, 120px of scroll draws the cover 120px above its resting place.
        ArtistCover(
            photoUrl = content.photoUrl.orEmpty(),
            backgroundVideoUrl = content.backgroundVideoUrl,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(coverHeight)
                    .offset { IntOffset(x = 0, y = -coverScrollOffsetProvider()) },
        )

        // The list fills the Box and lies over the cover, which stays visible through the
        // transparent spacer item at the top.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_2),
        ) {
            // Empty slot the size of the cover, which is drawn behind the list.
            item(ArtistItemType.COVER, contentType = ArtistItemType.COVER) {
                // Must use the same coverHeight as the cover itself, or the title would overlap
                // the cover or leave a gap below it.
                Spacer(modifier = Modifier.height(coverHeight))
            }

            // Fixed keys and content types for the header items keep their scroll position stable
            // when the items below them change.
            item(ArtistItemType.TITLE, contentType = ArtistItemType.TITLE) {
                ArtistTitle(name = content.name, followers = content.followers)
            }

            item(ArtistItemType.ACTIONS, contentType = ArtistItemType.ACTIONS) {
                ArtistActions(content = content, onIntent = onIntent)
            }

            // The tab row appears only when showTabs is true; the selected tab's content below is
            // emitted either way.
            if (content.showTabs) {
                item(ArtistItemType.TABS, contentType = ArtistItemType.TABS) {
                    ArtistTabs(
                        tabs = content.tabs,
                        selectedTab = content.selectedTab,
                        onTabSelected = { onIntent(ArtistPageIntent.TabSelected(it)) },
                    )
                }
            }

            // Only the selected tab's items are added to the list, so switching tabs replaces
            // everything below the tab row.
            when (content.selectedTab) {
                ArtistTab.MUSIC -> musicTab(
                    sections = content.music,
                    emptyState = content.emptyState,
                    artistName = content.name,
                    onIntent = onIntent,
                )

                // Receives the remembered rows, so chunking is not repeated on each list rebuild.
                ArtistTab.REELS -> reelsTab(rows = reelRows, onIntent = onIntent)

                // Event rows are keyed by id, so ids must be unique within the events list, since
                // LazyColumn rejects duplicate keys.
                ArtistTab.EVENTS ->
                    items(content.events, key = { it.id }, contentType = { ArtistItemType.MEDIA_ROW }) { item ->
                        ArtistMediaRowItem(row = item, onIntent = onIntent)
                    }
            }
        }

        // Cover height left after the app bar and a gridunit_5 band.
        val tabsTargetScroll = coverHeight - topAppBarHeight - RJAppTheme.dimensions.gridunit_5

        // Drawn last, above the list. Its state reads the same offset provider as the cover, so
        // the bar follows exactly the pixel offset the cover uses.
        DetailsPageAppBar(
            title = content.name,
            state =
                rememberDetailsPageAppBarState(
                    scrollOffset = coverScrollOffsetProvider,
                    fadeStart = tabsTargetScroll,
                    fadeDistance = RJAppTheme.dimensions.gridunit_5,
                ),
            onBackPressed = onUpClicked,
        )
    }
}

/**
 * Cover height in dp: the lesser of the cap and the window width divided by the aspect ratio.
 */
@Composable
private fun coverHeight(): Dp {
    // containerSize is in pixels, so it is converted to dp before dividing by the ratio.
    val screenWidthDp = pxToDpCompose(LocalWindowInfo.current.containerSize.width)
    return minOf(COVER_MAX_HEIGHT, screenWidthDp / COVER_ASPECT_RATIO)
}

/** The looping background video when present, otherwise the cropped photo. */
@Composable
private fun ArtistCover(
    photoUrl: String,
    backgroundVideoUrl: String?,
    modifier: Modifier = Modifier,
) {
    // A non-null video URL always wins over the photo; the transparent placeholder lets whatever
    // is behind show while the video is not yet drawn.
    if (backgroundVideoUrl != null) {
        SilentLoopingVideo(
            videoUrl = backgroundVideoUrl,
            placeholderColor = Color.Transparent,
            modifier = modifier,
        )
    } else {
        // Crop fills the fixed-height cover box, trimming the image instead of letterboxing it.
        LazyImage(
            url = photoUrl,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Name line, plus a followers line only when followers is non-null; both are clipped to one line
 * with an ellipsis.
 */
@Composable
private fun ArtistTitle(
    name: String,
    followers: ArtistFollowers?,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = RJAppTheme.dimensions.screenHorizontalPadding,
                    end = RJAppTheme.dimensions.screenHorizontalPadding,
                    top = RJAppTheme.dimensions.gridunit_1_5,
                ),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
    ) {
        RJText(
            text = name,
            style = RJAppTheme.typography.titleEmphasizedLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (followers != null) {
            RJText(
                text = followers.text(),
                style = RJAppTheme.typography.labelMedium,
                color = RJAppTheme.colorScheme.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/** Follower count, with the monthly plays appended when present. */
@Composable
private fun ArtistFollowers.text(): String {
    // The plural form is chosen from the raw count, while the preformatted text is what gets
    // shown; for example, a count of 275000 selects the plural form and "275K" is inserted.
    var text = pluralStringResource(R.plurals.followers_count, count, countFormatted)
    val plays = monthlyPlays
    // When monthly plays are present, the follower text is wrapped into a combined string with the
    // plays instead of being shown alone.
    if (plays != null) {
        text = stringResource(
            R.string.artist_page_followers_and_monthly_plays,
            text,
            plays,
        )
    }
    return text
}

@Composable
private fun ArtistActions(
    content: ArtistPageContent,
    onIntent: (ArtistPageIntent) -> Unit,
) {
    // Actions from start to end: optional shuffle, optional download, the more button, a flexible
    // gap, then the optional follow pill.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = RJAppTheme.dimensions.screenHorizontalPadding,
                    end = RJAppTheme.dimensions.screenHorizontalPadding,
                    top = RJAppTheme.dimensions.gridunit_1_5,
                    bottom = RJAppTheme.dimensions.gridunit_1,
                ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shuffle appears only when the artist has songs.
        if (content.hasSongs) {
            RJCircleIconButton(
                onClick = { onIntent(ArtistPageIntent.ShuffleSongs) },
            ) {
                Icon(painter = painterResource(R.drawable.ic_shuffle), contentDescription = null)
            }
        }
        if (content.showDownload) {
            // The button's look follows allSongsDownloaded; the click only sends an intent, so the
            // view model decides whether to ask, download or offer removal.
            DownloadButton(
                isDownloaded = content.allSongsDownloaded,
                onClick = { onIntent(ArtistPageIntent.DownloadAllClicked) },
            )
        }
        // The more button is always shown, even when every other action is hidden.
        RJIconButton(
            onClick = { onIntent(ArtistPageIntent.MoreClicked) },
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = stringResource(R.string.more_options_content_desc),
            )
        }

        // Takes all spare width, which pushes the follow pill to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        if (content.showFollow) {
            FollowPillButton(
                following = content.following,
                onClick = { onIntent(ArtistPageIntent.FollowClicked) },
            )
        }
    }
}

/** Scrollable tab row for the artist's tabs, with the selected one highlighted. */
@Composable
private fun ArtistTabs(
    tabs: ImmutableList<ArtistTab>,
    selectedTab: ArtistTab,
    onTabSelected: (ArtistTab) -> Unit,
) {
    // Keyed on tabs and resources, so titles are resolved again when the tab list or the resources
    // change.
    val resources = LocalResources.current
    val titles =
        remember(tabs, resources) {
            tabs.map { TabTitle(resources.getString(it.titleRes())) }.toImmutableList()
        }
    // Titles are built from tabs in the same order, so the index the row reports maps straight
    // back to tabs[index].
    RJScrollableTabRow(
        selectedIndex = tabs.indexOf(selectedTab),
        titles = titles,
        onTabSelected = { index -> onTabSelected(tabs[index]) },
    )
}

/**
 * A when expression with no else branch, so adding a new ArtistTab value will not compile until a
 * title is given here.
 */
private fun ArtistTab.titleRes(): Int =
    when (this) {
        ArtistTab.MUSIC -> R.string.artist_page_tab_title_music
        ArtistTab.REELS -> R.string.artist_page_tab_title_reels
        ArtistTab.EVENTS -> R.string.artist_page_tab_title_events
    }

/** Music tab: an optional empty-state message, then each section's header followed by its rows or
 * slider. */
private fun LazyListScope.musicTab(
    sections: ImmutableList<ArtistSection>,
    emptyState: ArtistEmptyState?,
    artistName: String,
    onIntent: (ArtistPageIntent) -> Unit,
) {
    // The empty-state message is added above the sections and can appear together with them.
    if (emptyState != null) {
        item(key = ArtistItemType.EMPTY_STATE, contentType = ArtistItemType.EMPTY_STATE) {
            ArtistEmptyMessage(state = emptyState)
        }
    }
    // Each section adds a header item, then either one item per row or a single slider item. Keys
    // are prefixed with the section type, so the same media id in two sections does not clash, but
    // two sections of the same type would.
    sections.forEach { section ->
        item(key = "${section.type}:header", contentType = ArtistItemType.SECTION_HEADER) {
            // A null click handler is passed when showSeeAll is false; otherwise the click sends
            // the section's type.
            SectionHeader(
                title = section.type.title(artistName = artistName),
                onSeeAllClick =
                    if (section.showSeeAll) {
                        { onIntent(ArtistPageIntent.SeeAllClicked(section.type)) }
                    } else {
                        null
                    },
            )
        }
        // Rows sections expand into one list item per row, while both slider kinds take a single
        // list item.
        when (section) {
            is ArtistSection.Rows ->
                items(
                    count = section.rows.size,
                    key = { index -> "${section.type}:${section.rows[index].id}" },
                    contentType = { ArtistItemType.MEDIA_ROW },
                ) { index ->
                    ArtistMediaRowItem(row = section.rows[index], onIntent = onIntent)
                }
            is ArtistSection.SliderSquare ->
                item(key = "${section.type}:slider", contentType = ArtistItemType.SLIDER_SQUARE) {
                    // The square slider supports a long click that opens the item's options; the
                    // wide slider below only handles clicks.
                    SliderSquare(
                        items = section.items,
                        onItemClick = { item -> onIntent(ArtistPageIntent.MediaClicked(item.id)) },
                        onItemLongClick = { item -> onIntent(ArtistPageIntent.MediaMoreClicked(item.id)) },
                    )
                }
            is ArtistSection.SliderWide ->
                item(key = "${section.type}:slider", contentType = ArtistItemType.SLIDER_WIDE) {
                    SliderWide(
                        items = section.items,
                        onItemClick = { item -> onIntent(ArtistPageIntent.MediaClicked(item.id)) },
                        layout = SliderWideLayout.Fraction,
                    )
                }
        }
    }
}

/**
 * TOP_VIDEOS and TOP_VIDEOS_LIST share one header, and PLAYLISTS formats the artist name into its
 * header.
 */
@Composable
private fun ArtistSectionType.title(artistName: String): String =
    when (this) {
        ArtistSectionType.COMING_SOON -> stringResource(R.string.artist_page_section_header_coming_soon)
        ArtistSectionType.TOP_SONGS -> stringResource(R.string.artist_page_section_header_top_songs)
        ArtistSectionType.DOWNLOADED_SONGS -> stringResource(R.string.artist_page_section_header_downloaded_songs)
        ArtistSectionType.DOWNLOADED_VIDEOS -> stringResource(R.string.artist_page_section_header_downloaded_videos)
        ArtistSectionType.LATEST_SONG -> stringResource(R.string.artist_page_section_header_latest_song)
        ArtistSectionType.LATEST_ALBUM -> stringResource(R.string.artist_page_section_header_latest_album)
        ArtistSectionType.ALBUMS -> stringResource(R.string.artist_page_section_header_albums)
        ArtistSectionType.TOP_VIDEOS,
        ArtistSectionType.TOP_VIDEOS_LIST,
        -> stringResource(R.string.artist_page_section_header_videos)

        ArtistSectionType.PLAYLISTS -> stringResource(R.string.artist_page_section_header_playlists, artistName)
        ArtistSectionType.PODCASTS -> stringResource(R.string.artist_page_section_header_podcasts)
        ArtistSectionType.SIMILAR_ARTISTS -> stringResource(R.string.artist_page_section_header_similar_artists)
    }

/** Placeholder for a Music tab the user can't see their songs in. */
@Composable
private fun ArtistEmptyMessage(state: ArtistEmptyState) {
    // Each empty state maps to a title and a message resource, taken apart here as a pair.
    val (titleRes, messageRes) =
        when (state) {
            ArtistEmptyState.OFFLINE ->
                R.string.artist_page_offline_title to R.string.artist_page_offline_message

            ArtistEmptyState.NO_DOWNLOADS ->
                R.string.artist_page_no_downloads_title to R.string.artist_page_no_downloads_message
        }
    // Both texts are centered horizontally, and the padding separates the message from the header
    // items above it.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_2_5,
                    vertical = RJAppTheme.dimensions.gridunit_4,
                ),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RJText(
            text = stringResource(titleRes),
            style = RJAppTheme.typography.titleEmphasizedSmall,
            textAlign = TextAlign.Center,
        )
        RJText(
            text = stringResource(messageRes),
            style = RJAppTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/** A full-width row for a media item; clicks and its options button are sent through [onIntent]. */
@Composable
internal fun ArtistMediaRowItem(
    row: MediaTileItem,
    onIntent: (ArtistPageIntent) -> Unit,
) {
    // Used by the Rows sections and by the Events tab. A click sends MediaClicked and a long click
    // sends MediaMoreClicked, both with the item id.
    RJContentItem(
        item = row,
        layout = ItemLayout.Row,
        modifier = Modifier.fillMaxWidth(),
        onItemClick = { onIntent(ArtistPageIntent.MediaClicked(it.id)) },
        onItemLongClick = { onIntent(ArtistPageIntent.MediaMoreClicked(it.id)) },
    )
}

/** Reels tab: rows of up to [REELS_PER_ROW] reels. Only the first row loops its previews. */
private fun LazyListScope.reelsTab(
    rows: ImmutableList<ImmutableList<ArtistReel>>,
    onIntent: (ArtistPageIntent) -> Unit,
) {
    // Row indices start at 0. Only row 0 plays previews, and the item keyed reels:more is added
    // only when there are at least two rows, just before row 1.
    rows.forEachIndexed { rowIndex, row ->
        if (rowIndex == 1) {
            // Header between the first row and the rest.
            item(key = "reels:more", contentType = ArtistItemType.SECTION_HEADER) {}
        }
        // Keys are based on row position, so each row keeps its key as long as the number of rows
        // before it does not change.
        item(key = "reels:$rowIndex", contentType = ArtistItemType.REELS) {
            ArtistReelsRow(
                reels = row,
                loopPreviews = rowIndex == 0,
                onReelClicked = { onIntent(ArtistPageIntent.ReelClicked(it.id)) },
            )
        }
    }
}

@Composable
private fun ArtistReelsRow(
    reels: ImmutableList<ArtistReel>,
    loopPreviews: Boolean,
    onReelClicked: (ArtistReel) -> Unit,
) {
    // Cells are weighted equally, so each reel gets a third of the width after padding and
    // spacing.
    Row(
        modifier =
            Modifier.padding(
                start = RJAppTheme.dimensions.screenHorizontalPadding,
                end = RJAppTheme.dimensions.screenHorizontalPadding,
                top = RJAppTheme.dimensions.gridunit_2,
            ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        verticalAlignment = Alignment.Top,
    ) {
        // takeIf drops the preview URL on every row except the first, so only the first row gets a
        // preview to loop; the rest show thumbnails only.
        reels.forEach { reel ->
            ReelView(
                thumbnail = reel.thumbnailUrl,
                title = reel.title,
                previewUrl = reel.takeIf { loopPreviews }?.previewUrl,
                modifier =
                    Modifier
                        .weight(1f)
                        .clickable(role = Role.Button) { onReelClicked(reel) },
            )
        }
        // Invisible trailing slots so an incomplete row keeps full cells instead of stretching.
        repeat(REELS_PER_ROW - reels.size) { Spacer(modifier = Modifier.weight(1f)) }
    }
}

/**
 * The opt-in allows experimental Material 3 APIs to be used in this function.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun ArtistDialog(
    dialogState: DialogState<ArtistPageDialog>,
    onIntent: (ArtistPageIntent) -> Unit,
) {
    // The dialog kind picks the UI: an alert to confirm downloading everything, or a bottom sheet
    // with two removal choices.
    when (dialogState.dialog) {
        // Yes sends DownloadAllConfirmed, while Cancel and dismissing both call
        // dialogState.dismiss.
        ArtistPageDialog.ConfirmDownloadAll ->
            RJAlertDialog(
                body = stringResource(R.string.download_all_artist_songs),
                positiveButton =
                    DialogButtonConfig(
                        text = stringResource(R.string.yes),
                        onClick = { onIntent(ArtistPageIntent.DownloadAllConfirmed) },
                    ),
                negativeButton =
                    DialogButtonConfig(
                        text = stringResource(R.string.cancel),
                        onClick = dialogState::dismiss,
                    ),
                onDismissRequest = dialogState::dismiss,
            )
        // The two removal choices send separate intents, one for removing downloads only and one
        // for removing from all music, and the sheet's own onClose is passed to the content.
        ArtistPageDialog.RemoveDownloads ->
            RJModalBottomSheet(onDismissRequest = dialogState::dismiss, content = { onClose ->
                RemoveDownloadSheetContent(
                    message = stringResource(R.string.remove_all_artist_songs_title),
                    removeFromDownloadsOnly = { onIntent(ArtistPageIntent.RemoveDownloadsConfirmed) },
                    removeFromAllMusic = { onIntent(ArtistPageIntent.RemoveFromMyMusicConfirmed) },
                    onClose = onClose,
                )
            })
    }
}

/**
 * The previews render the stateless screen with fixed data and no-op callbacks, so no view model
 * is needed.
 */
@Composable
@Preview
private fun ArtistPageScreenPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState = ArtistPageUiState.Success(previewContent()),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * The sample has four reels, which become a row of three and a row of one, so both the extra
 * header item and the trailing spacers are shown.
 */
@Composable
@Preview
private fun ArtistPageScreenReelsPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState = ArtistPageUiState.Success(previewContent().copy(selectedTab = ArtistTab.REELS)),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * No songs, no download button and an empty music list show the page with only the title, the more
 * button and the follow pill above the tabs.
 */
@Composable
@Preview
private fun ArtistPageScreenNoSongsPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState =
                ArtistPageUiState.Success(
                    previewContent().copy(
                        name = "Coming Soon",
                        hasSongs = false,
                        showDownload = false,
                        allSongsDownloaded = false,
                        music = persistentListOf(),
                    ),
                ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Passing a dialogState makes the screen draw the download-all confirmation above the page.
 */
@Composable
@Preview
private fun ArtistPageScreenConfirmDownloadAllPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState =
                ArtistPageUiState.Success(
                    previewContent(),
                    dialogState = DialogState(ArtistPageDialog.ConfirmDownloadAll),
                ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Same page with the remove-downloads bottom sheet open.
 */
@Composable
@Preview
private fun ArtistPageScreenRemoveDownloadsPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState =
                ArtistPageUiState.Success(
                    previewContent(),
                    dialogState = DialogState(ArtistPageDialog.RemoveDownloads),
                ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Offline case: the followers line is hidden and the empty-state message replaces the music
 * sections.
 */
@Composable
@Preview
private fun ArtistPageScreenOfflinePreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState =
                ArtistPageUiState.Success(
                    previewContent().copy(
                        hasSongs = false,
                        followers = null,
                        showDownload = false,
                        allSongsDownloaded = false,
                        emptyState = ArtistEmptyState.OFFLINE,
                        music = persistentListOf(),
                    ),
                ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Loading shows only the untitled app bar and the spinner.
 */
@Composable
@Preview
private fun ArtistPageScreenLoadingPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState = ArtistPageUiState.Loading,
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Error shows the untitled app bar and the retry view.
 */
@Composable
@Preview
private fun ArtistPageScreenErrorPreview() {
    RJPreviewAppTheme {
        ArtistPageScreen(
            uiState = ArtistPageUiState.Error,
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Sample content with one section of each kind: rows, a square slider, a wide slider and a
 * circle-shaped square slider, plus four reels and one event, so the previews can show every part
 * of the page.
 */
private fun previewContent() =
    ArtistPageContent(
        name = "Poobon",
        photoUrl = "{url}",
        backgroundVideoUrl = null,
        followers = ArtistFollowers(count = 275_000, countFormatted = "275K", monthlyPlays = "1.66M"),
        following = false,
        hasSongs = false,
        showDownload = true,
        allSongsDownloaded = false,
        tabs = persistentListOf(ArtistTab.MUSIC, ArtistTab.REELS, ArtistTab.EVENTS),
        selectedTab = ArtistTab.MUSIC,
        music =
            persistentListOf(
                ArtistSection.Rows(
                    type = ArtistSectionType.TOP_SONGS,
                    showSeeAll = true,
                    rows =
                        persistentListOf(
                            MediaTileItem(
                                "mp3/1",
                                "Mohem Ni",
                                "Arta & Poobon",
                                "{url}",
                                true,
                                true,
                                false,
                                true,
                            ),
                        ),
                ),
                ArtistSection.SliderSquare(
                    type = ArtistSectionType.ALBUMS,
                    showSeeAll = false,
                    items =
                        persistentListOf(
                            SliderItem(id = "album/1", imageUrl = "{url}", title = "Midnight"),
                            SliderItem(id = "album/2", imageUrl = "{url}", title = "Wolfie"),
                        ),
                ),
                ArtistSection.SliderWide(
                    type = ArtistSectionType.TOP_VIDEOS,
                    showSeeAll = true,
                    items =
                        persistentListOf(
                            SliderItem(id = "video/1", imageUrl = "{url}", title = "LSD", subtitle = "Poobon"),
                        ),
                ),
                ArtistSection.SliderSquare(
                    type = ArtistSectionType.SIMILAR_ARTISTS,
                    showSeeAll = false,
                    items =
                        persistentListOf(
                            SliderItem(
                                id = "artist/Koorosh",
                                imageUrl = "{url}",
                                title = "Koorosh",
                                shape = DisplayShape.CIRCLE,
                            ),
                        ),
                ),
            ),
        emptyState = null,
        reels =
            List(4) { index ->
                ArtistReel(index, thumbnailUrl = "{url}", title = "Reel $index", previewUrl = null)
            }.toImmutableList(),
        events =
            persistentListOf(
                MediaTileItem(
                    "event/1",
                    "Poobon Live in Frankfurt",
                    "Oct 2nd · Frankfurt, Germany",
                    "{url}",
                    false,
                    false,
                    false,
                    false,
                ),
            ),
    )
