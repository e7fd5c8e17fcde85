/*
 * Shows the home feed, and a titled "special" variant of it, from a HomeViewModel. Each route
 * collects the view model's uiState and remembers one LazyListState, which it gives to both the
 * side-effect consumer and the screen, so a ScrollToTop effect moves the same list the user sees.
 * Screens report user actions by sending HomeIntent values to onIntent. One-shot HomeSideEffect
 * events from uiEvents either scroll locally or go to navigation callbacks supplied by the caller.
 * HomeSectionList turns the section list into a keyed LazyColumn inside pull-to-refresh, and
 * HomeSectionItem maps each HomeSection variant to its composable with padding chosen per variant.
 */
package com.bribevan.androidradio.main.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.cta.ui.model.CtaFeed
import com.bribevan.androidradio.cta.ui.view.CtaFeedContent
import com.bribevan.androidradio.reel.Reel
import com.bribevan.androidradio.reel.ReelsCarousel
import com.bribevan.androidradio.ui.composables.pagers.SliderRowItem
import com.bribevan.androidradio.ui.composables.pagers.SliderRowsLayout
import com.bribevan.androidradio.ui.composables.pagers.SliderRowsPager
import com.bribevan.androidradio.ui.composables.sections.GridSquare
import com.bribevan.androidradio.ui.composables.sections.LiveTvRow
import com.bribevan.androidradio.ui.composables.sections.MakeMixCard
import com.bribevan.androidradio.ui.composables.sections.MenuRowItem
import com.bribevan.androidradio.ui.composables.sections.MenuRows
import com.bribevan.androidradio.ui.composables.sections.SectionHeader
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import com.bribevan.androidradio.ui.composables.sections.SliderSquare
import com.bribevan.androidradio.ui.composables.sections.SliderWide
import com.bribevan.androidradio.ui.composables.sections.SliderWideLayout
import com.bribevan.androidradio.ui.util.rememberPremiumButtonContainerColor
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.TopAppBarTitleSize
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.refresh.PullToRefreshConfig
import com.bribevan.core.designsystem.refresh.RJPullToRefreshBox
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.layout.none
import com.bribevan.domain.model.HomePremiumButtonConfig

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Connects the view model to HomeScreen for the main home tab: it collects the state, logs one
 * screen view and routes side effects to the given callbacks, which the caller uses to act on
 * navigation-like events. analyticsManager defaults to the Koin instance, so callers and tests can
 * pass their own.
 */
@Composable
internal fun HomeRoute(
    viewModel: HomeViewModel,
    onBrowseMediaItem: (HomeSideEffect.BrowseMediaItem) -> Unit,
    onOpenLink: (HomeSideEffect.OpenLink) -> Unit,
    onHandleAction: (HomeSideEffect.HandleAction) -> Unit,
    onCloseCtaFeed: (HomeSideEffect.CloseCtaFeed) -> Unit,
    onOpenMakeMixArtists: (HomeSideEffect.OpenMakeMixArtists) -> Unit,
    onStartMakeMix: (HomeSideEffect.StartMakeMix) -> Unit,
    onLaunchPaywall: (HomeSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause in the background and the latest value is read again on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered here rather than inside HomeScreen so that ConsumeHomeSideEffects can scroll this
    // exact list; if each had its own state, ScrollToTop would move a list that is not on screen.
    val listState = rememberLazyListState()

    // Keyed on Unit, so it runs once each time HomeRoute enters composition, not on every
    // recomposition; leaving and coming back logs the screen again.
    LaunchedEffect(Unit) {
        analyticsManager.trackScreen("Home")
    }

    // Runs before HomeScreen in the same composition; the order does not matter for correctness,
    // because effects are only handled asynchronously through the shared listState and callbacks.
    ConsumeHomeSideEffects(
        viewModel = viewModel,
        listState = listState,
        onBrowseMediaItem = onBrowseMediaItem,
        onOpenLink = onOpenLink,
        onHandleAction = onHandleAction,
        onCloseCtaFeed = onCloseCtaFeed,
        onOpenMakeMixArtists = onOpenMakeMixArtists,
        onStartMakeMix = onStartMakeMix,
        onLaunchPaywall = onLaunchPaywall,
    )
    HomeScreen(
        uiState = uiState,
        onIntent = viewModel::onIntent,
        listState = listState,
        modifier = modifier,
    )
}

/**
 * Same wiring as HomeRoute, but for a titled screen with an up button and no screen-view tracking.
 * The shared listState still lets ScrollToTop reach the list shown by SpecialScreen.
 */
@Composable
internal fun SpecialRoute(
    viewModel: HomeViewModel,
    title: String?,
    onUpClicked: () -> Unit,
    onBrowseMediaItem: (HomeSideEffect.BrowseMediaItem) -> Unit,
    onOpenLink: (HomeSideEffect.OpenLink) -> Unit,
    onHandleAction: (HomeSideEffect.HandleAction) -> Unit,
    onCloseCtaFeed: (HomeSideEffect.CloseCtaFeed) -> Unit,
    onOpenMakeMixArtists: (HomeSideEffect.OpenMakeMixArtists) -> Unit,
    onStartMakeMix: (HomeSideEffect.StartMakeMix) -> Unit,
    onLaunchPaywall: (HomeSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    ConsumeHomeSideEffects(
        viewModel = viewModel,
        listState = listState,
        onBrowseMediaItem = onBrowseMediaItem,
        onOpenLink = onOpenLink,
        onHandleAction = onHandleAction,
        onCloseCtaFeed = onCloseCtaFeed,
        onOpenMakeMixArtists = onOpenMakeMixArtists,
        onStartMakeMix = onStartMakeMix,
        onLaunchPaywall = onLaunchPaywall,
    )
    // title is passed through unchanged; SpecialScreen decides whether a null or empty title shows
    // a bar at all.
    SpecialScreen(
        uiState = uiState,
        title = title,
        onIntent = viewModel::onIntent,
        onUpClicked = onUpClicked,
        listState = listState,
        modifier = modifier,
    )
}

/**
 * Dispatches every HomeSideEffect from viewModel.uiEvents. ScrollToTop is handled here against
 * listState, and each other effect goes unchanged to its matching callback, so the routes never
 * inspect effects themselves.
 */
@Composable
private fun ConsumeHomeSideEffects(
    viewModel: HomeViewModel,
    listState: LazyListState,
    onBrowseMediaItem: (HomeSideEffect.BrowseMediaItem) -> Unit,
    onOpenLink: (HomeSideEffect.OpenLink) -> Unit,
    onHandleAction: (HomeSideEffect.HandleAction) -> Unit,
    onCloseCtaFeed: (HomeSideEffect.CloseCtaFeed) -> Unit,
    onOpenMakeMixArtists: (HomeSideEffect.OpenMakeMixArtists) -> Unit,
    onStartMakeMix: (HomeSideEffect.StartMakeMix) -> Unit,
    onLaunchPaywall: (HomeSideEffect.LaunchPaywall) -> Unit,
) {
    // The scope is tied to this composition, so a scroll animation still running is cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Each branch forwards the effect object itself rather than its fields, so callbacks receive
    // the full typed payload.
    ConsumeSideEffects(viewModel.uiEvents, { effect ->
        when (effect) {
            // animateScrollToItem is a suspend function and cannot be called from the
            // non-suspending handler, hence the launch; index 0 is the first entry in
            // uiState.sections.
            HomeSideEffect.ScrollToTop -> scope.launch { listState.animateScrollToItem(index = 0) }
            is HomeSideEffect.BrowseMediaItem -> onBrowseMediaItem(effect)
            is HomeSideEffect.OpenLink -> onOpenLink(effect)
            is HomeSideEffect.HandleAction -> onHandleAction(effect)
            is HomeSideEffect.CloseCtaFeed -> onCloseCtaFeed(effect)
            is HomeSideEffect.OpenMakeMixArtists -> onOpenMakeMixArtists(effect)
            is HomeSideEffect.StartMakeMix -> onStartMakeMix(effect)
            is HomeSideEffect.LaunchPaywall -> onLaunchPaywall(effect)
        }
    })
}

/**
 * Home tab layout: a large-title app bar above the section list. The only app bar action is the
 * premium button, and it appears only when uiState.premiumButton is non-null.
 */
@Composable
internal fun HomeScreen(
    uiState: HomeUiState,
    onIntent: (HomeIntent) -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // WindowInsets.none leaves inset handling to whatever hosts this screen, so the bar adds
        // no system-bar padding of its own.
        RJTopAppBar(
            title = stringResource(R.string.tab_home),
            titleSize = TopAppBarTitleSize.Large,
            windowInsets = WindowInsets.none,
            actions = listOfNotNull(
                uiState.premiumButton?.let { config ->
                    AppBarAction.Custom {
                        // A null buttonText falls back to the premium string resource. The color
                        // comes from the config's hex value, for example "62A70A" in the preview
                        // below or null for the default. A click only sends PremiumButtonClicked,
                        // and the view model decides what happens next.
                        PremiumButton(
                            text = config.buttonText ?: stringResource(R.string.premium),
                            containerColor = rememberPremiumButtonContainerColor(
                                backgroundColorHex = config.backgroundColorHex,
                            ),
                            onClick = { onIntent(HomeIntent.PremiumButtonClicked) },
                        )
                    }
                },
            ).toImmutableList(),
        )
        // fillMaxSize lets the list take all the height the Column has left below the app bar.
        HomeSectionList(
            uiState = uiState,
            onIntent = onIntent,
            listState = listState,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Variant of HomeScreen for a titled sub-page. It shows the same section list but uses a
 * back-navigating app bar instead of the premium action.
 */
@Composable
internal fun SpecialScreen(
    uiState: HomeUiState,
    title: String?,
    onIntent: (HomeIntent) -> Unit,
    onUpClicked: () -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // isNullOrEmpty covers both null and "", so either value drops the app bar entirely and
        // the list starts at the top of the Column.
        if (!title.isNullOrEmpty()) {
            RJTopAppBar(
                title = title,
                onUpClicked = onUpClicked,
                windowInsets = WindowInsets.none,
            )
        }
        HomeSectionList(
            uiState = uiState,
            onIntent = onIntent,
            listState = listState,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Shared list body for both screens. It wraps a lazy list in pull-to-refresh and draws each
 * section through HomeSectionItem, after working out whether the section above it is a short
 * header.
 */
@Composable
private fun HomeSectionList(
    uiState: HomeUiState,
    onIntent: (HomeIntent) -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // The refresh indicator follows uiState.isRefreshing, not the gesture; pulling only sends
    // Refresh, so the spinner stays until the view model's state says otherwise.
    RJPullToRefreshBox(
        refresh = PullToRefreshConfig(
            isRefreshing = uiState.isRefreshing,
            onRefresh = { onIntent(HomeIntent.Refresh) },
        ),
        modifier = modifier,
    ) {
        // The bottom contentPadding lets the last section scroll clear of the bottom edge instead
        // of sitting flush against it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_4),
        ) {
            // Keys come from section.id, so ids must be unique across sections; LazyColumn rejects
            // duplicate keys at runtime. For the first item, getOrNull(-1) returns null, so
            // followsShortHeader is false. In [Header(isShort = true), SliderWide], the SliderWide
            // at index 1 gets true.
            itemsIndexed(
                items = uiState.sections,
                key = { _, section -> section.id },
            ) { index, section ->
                HomeSectionItem(
                    section = section,
                    // A short header already adds its own spacing above the next section
                    followsShortHeader = (uiState.sections.getOrNull(index - 1) as? HomeSection.Header)?.isShort == true,
                    onIntent = onIntent,
                )
            }
        }
    }
}

/**
 * Maps one HomeSection to its composable. Every click turns into a HomeIntent that carries
 * section.id, and the item id where there is one, so the view model can tell which section and
 * item were tapped. Bottom padding of gridunit_2_5 is the usual gap between content sections.
 */
@Composable
internal fun HomeSectionItem(
    section: HomeSection,
    followsShortHeader: Boolean,
    onIntent: (HomeIntent) -> Unit,
) {
    when (section) {
        is HomeSection.Header -> {
            // A short header draws no title at all, only a gridunit_3 gap. The following
            // SliderWide drops its top padding for this reason.
            if (section.isShort) {
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
            } else {
                // A see-all callback exists only when showSeeAll is true; otherwise null is
                // passed, and SectionHeader gets no handler for that link.
                SectionHeader(
                    title = section.title,
                    onSeeAllClick = if (section.showSeeAll) {
                        { onIntent(HomeIntent.SeeAllClicked(section.id)) }
                    } else {
                        null
                    },
                    showPremiumBadge = section.showPremiumBadge,
                    contentPadding = PaddingValues(
                        horizontal = RJAppTheme.dimensions.screenHorizontalPadding,
                        vertical = RJAppTheme.dimensions.gridunit_1_25,
                    ),
                )
            }
        }

        is HomeSection.SliderSquare -> SliderSquare(
            items = section.items,
            onItemClick = { item -> onIntent(HomeIntent.ItemClicked(section.id, item.id)) },
            modifier = Modifier.padding(
                top = RJAppTheme.dimensions.gridunit_1,
                bottom = RJAppTheme.dimensions.gridunit_2_5,
            ),
        )

        is HomeSection.SliderWide -> SliderWide(
            items = section.items,
            onItemClick = { item -> onIntent(HomeIntent.ItemClicked(section.id, item.id)) },
            layout = SliderWideLayout.ByCount,
            modifier = Modifier.padding(
                top = if (followsShortHeader) {
                    // Only SliderWide reads followsShortHeader. Every other section type keeps its
                    // padding no matter what comes before it.
                    0.dp
                } else {
                    // After a normal header, or as the first item, the slider keeps a gridunit_1
                    // gap above it.
                    RJAppTheme.dimensions.gridunit_1
                },
                bottom = RJAppTheme.dimensions.gridunit_2_5,
            ),
        )

        is HomeSection.Grid -> GridSquare(
            items = section.items,
            onItemClick = { item -> onIntent(HomeIntent.ItemClicked(section.id, item.id)) },
            modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        )

        is HomeSection.Menu -> MenuRows(
            items = section.items,
            onItemClick = { item -> onIntent(HomeIntent.ItemClicked(section.id, item.id)) },
        )

        is HomeSection.LiveTv -> LiveTvRow(
            title = section.title,
            iconUrl = section.iconUrl,
            onClick = { onIntent(HomeIntent.ItemClicked(section.id, section.itemId)) },
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.screenHorizontalPadding),
        )

        is HomeSection.SliderRows -> SliderRowsPager(
            pagerItems = section.pages,
            onItemClick = { item -> onIntent(HomeIntent.ItemClicked(section.id, item.id)) },
            layout = section.layout,
            pageRowCount = section.rowCount,
            modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        )

        is HomeSection.Cta -> CtaFeedContent(
            ctaFeed = section.feed,
            onAction = { onIntent(HomeIntent.CtaActionClicked(section.id)) },
            onCloseAction = { onIntent(HomeIntent.CtaCloseClicked(section.id)) },
            modifier = Modifier.padding(all = RJAppTheme.dimensions.gridunit_2),
        )

        is HomeSection.MakeMix -> MakeMixCard(
            title = section.title,
            subtitle = section.subtitle,
            buttonText = section.buttonText,
            artists = section.artists,
            onArtistClick = { artist -> onIntent(HomeIntent.MakeMixArtistClicked(artist.id)) },
            onMoreClick = { onIntent(HomeIntent.MakeMixMoreClicked(section.id)) },
            onStartClick = { onIntent(HomeIntent.MakeMixStartClicked(section.id)) },
            modifier = Modifier.padding(
                start = RJAppTheme.dimensions.screenHorizontalPadding,
                top = RJAppTheme.dimensions.gridunit_1_75,
                end = RJAppTheme.dimensions.screenHorizontalPadding,
                bottom = RJAppTheme.dimensions.gridunit_2_5,
            ),
        )

        is HomeSection.Reels -> ReelsCarousel(
            reels = section.reels,
            onReelClick = { reel -> onIntent(HomeIntent.ItemClicked(section.id, reel.id)) },
            modifier = Modifier.padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        )
    }
}

/**
 * Pill-shaped action for the app bar: a star icon, a gridunit_1 gap and the label, with slightly
 * more padding at the end than at the start. The container color comes from the caller so that a
 * server-supplied hex value can theme it.
 */
@Composable
private fun PremiumButton(
    text: String,
    containerColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(
        onClick = onClick,
        modifier = modifier,
        colors = buttonColors(
            containerColor = containerColor,
        ),
        contentPadding = PaddingValues(
            start = RJAppTheme.dimensions.gridunit_1_75,
            top = RJAppTheme.dimensions.gridunit_0_5,
            end = RJAppTheme.dimensions.gridunit_2,
            bottom = RJAppTheme.dimensions.gridunit_0_5,
        ),
    ) {
        // A null content description marks the star as decorative; the label text carries the
        // meaning.
        RJIcon(RJIcons.stars.resourceId, null)
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
        // maxLines = 1 with softWrap = false keeps the label on one line, so longer text such as
        // "Save 25%" makes the button wider instead of taller.
        Text(text = text, maxLines = 1, softWrap = false)
    }
}

/**
 * Preview of the full home tab built from previewUiState, including the premium button, because
 * the sample config is non-null.
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenPreview() {
    RJPreviewAppTheme {
        HomeScreen(
            uiState = previewUiState(),
            onIntent = {},
            listState = rememberLazyListState(),
        )
    }
}

/**
 * copy changes only isRefreshing, so this preview shows the pull-to-refresh indicator over the
 * same sample sections.
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenRefreshingPreview() {
    RJPreviewAppTheme {
        HomeScreen(
            uiState = previewUiState().copy(isRefreshing = true),
            onIntent = {},
            listState = rememberLazyListState(),
        )
    }
}

/**
 * Uses a non-empty title, so the up-navigation app bar is drawn above the list.
 */
@Preview(showBackground = true)
@Composable
private fun SpecialScreenPreview() {
    RJPreviewAppTheme {
        SpecialScreen(
            uiState = previewUiState(),
            title = "More",
            onIntent = {},
            onUpClicked = {},
            listState = rememberLazyListState(),
        )
    }
}

/**
 * With backgroundColorHex = null, the button takes the default container color from
 * rememberPremiumButtonContainerColor.
 */
@Preview(showBackground = true)
@Composable
private fun PremiumButtonDefaultPreview() {
    RJPreviewAppTheme {
        PremiumButton(
            text = "Premium",
            containerColor = rememberPremiumButtonContainerColor(backgroundColorHex = null),
            onClick = {},
        )
    }
}

/**
 * A label longer than "Premium" to check the single-line, non-wrapping text in the button.
 */
@Preview(showBackground = true)
@Composable
private fun PremiumButtonLongTitlePreview() {
    RJPreviewAppTheme {
        PremiumButton(
            text = "Save 25%",
            containerColor = rememberPremiumButtonContainerColor(backgroundColorHex = null),
            onClick = {},
        )
    }
}

/**
 * Passes a six-digit hex string without a leading "#", the form this helper receives here.
 */
@Preview(showBackground = true)
@Composable
private fun PremiumButtonCustomColorPreview() {
    RJPreviewAppTheme {
        PremiumButton(
            text = "Special",
            containerColor = rememberPremiumButtonContainerColor(backgroundColorHex = "62A70A"),
            onClick = {},
        )
    }
}

/**
 * Sample state used by all three screen previews. It covers every section type handled in
 * HomeSectionItem except MakeMix. Every header has isShort = false, so followsShortHeader is false
 * throughout and the zero-top-padding case is not shown. All ids are distinct, as the LazyColumn
 * keys require. The premium config sets only action; its other fields keep whatever defaults the
 * config declares.
 */
internal fun previewUiState(): HomeUiState = HomeUiState(
    sections = persistentListOf(
        HomeSection.Cta(
            id = "feed_cta",
            feed = CtaFeed(
                title = "RJ Premium",
                description = "Unlimited downloads, offline play and higher quality",
                buttonText = "Try it now",
                photoUrl = "{url}",
            ),
        ),
        HomeSection.Header(
            id = "featured_header",
            title = "Featured",
            showSeeAll = true,
            showPremiumBadge = false,
            isShort = false,
        ),
        HomeSection.SliderWide(
            id = "featured",
            items = persistentListOf(
                SliderItem(id = "video/1", imageUrl = "{url}", title = "LSD", subtitle = "Poobon"),
                SliderItem(id = "video/2", imageUrl = "{url}", title = "Noiz", subtitle = "Leito"),
                SliderItem(id = "video/3", imageUrl = "{url}", title = "Mohem Ni", subtitle = "Arta"),
            ),
        ),
        HomeSection.Header(
            id = "live_tv_header",
            title = "RJ TV",
            showSeeAll = false,
            showPremiumBadge = false,
            isShort = false,
        ),
        HomeSection.LiveTv(id = "live_tv", itemId = "__LIVE_TV__", title = "Watch Now", iconUrl = "{url}"),
        HomeSection.Header(
            id = "premium_header",
            title = "Premium Playlists",
            showSeeAll = true,
            showPremiumBadge = true,
            isShort = false,
        ),
        HomeSection.SliderSquare(
            id = "premium_playlists",
            items = persistentListOf(
                SliderItem(id = "playlist/1", imageUrl = "{url}", title = "Midnight", subtitle = "Playlist"),
                SliderItem(id = "playlist/2", imageUrl = "{url}", title = "Wolfie", subtitle = "Playlist"),
                SliderItem(id = "playlist/3", imageUrl = "{url}", title = "Late Night"),
            ),
        ),
        HomeSection.Header(
            id = "top_songs_header",
            title = "Top Songs",
            showSeeAll = true,
            showPremiumBadge = false,
            isShort = false,
        ),
        HomeSection.SliderRows(
            id = "top_songs",
            pages = persistentListOf(
                persistentListOf(
                    SliderRowItem(id = "mp3/1", thumbnailUrl = "{url}", title = "Mohem Ni", subtitle = "Arta"),
                    SliderRowItem(id = "mp3/2", thumbnailUrl = "{url}", title = "LSD", subtitle = "Poobon"),
                ),
            ),
            layout = SliderRowsLayout.Numbered,
            rowCount = 2,
        ),
        HomeSection.Header(
            id = "reels_header",
            title = "Reels",
            showSeeAll = false,
            showPremiumBadge = false,
            isShort = false,
        ),
        HomeSection.Reels(
            id = "reels",
            reels = persistentListOf(
                Reel("reel/1", "Omading To Shahr!", "{url}", null),
                Reel("reel/2", "Backstage", "{url}", null),
            ),
        ),
        HomeSection.Header(
            id = "browse_header",
            title = "Browse",
            showSeeAll = false,
            showPremiumBadge = false,
            isShort = false,
        ),
        HomeSection.Grid(
            id = "browse",
            items = persistentListOf(
                SliderItem(id = "mp3s", imageUrl = "{url}", title = "Songs"),
                SliderItem(id = "videos", imageUrl = "{url}", title = "Videos"),
            ),
        ),
        HomeSection.Menu(
            id = "menu",
            items = persistentListOf(
                MenuRowItem("podcasts", "Podcasts", null),
                MenuRowItem("events", "Events", null),
            ),
        ),
    ),
    isRefreshing = false,
    premiumButton = HomePremiumButtonConfig(action = HomePremiumButtonConfig.Action.LaunchPaywall),
)
