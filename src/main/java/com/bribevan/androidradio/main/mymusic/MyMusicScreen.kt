/*
 * Connects a My Music view model to the Compose UI. The root composable collects UI state in a
 * lifecycle-aware way and handles one-shot events: it forwards most of them to navigation
 * callbacks and shows pin errors as snackbars. It then passes the state and the view model's
 * intent handler to a stateless screen. That screen picks its layout from the state variant:
 * Loading shows only a spinner, Normal adds the top bar and the library list, and Search shows the
 * search bar above either a spinner or the results. Every user action returns to the view model as
 * a MyMusicIntent through onIntent; the only state held locally is focus and the snackbar host.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.search.ui.view.SearchResultsList
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.bar.TopAppBarTitleSize
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * Owns the glue between the view model and the screen, while MyMusicScreen itself only renders
 * state and emits intents.
 */
@Composable
fun MyMusicScreenRoot(viewModel: MyMusicViewModel, callbacks: MyMusicScreenCallbacks) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // nothing updates while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Resources are captured here because stringResource is composable and cannot be called inside
    // the event lambda below.
    val resources = LocalResources.current
    // The host is remembered so the same instance survives recomposition; the SnackbarHost at the
    // bottom of the Box displays whatever is queued on it.
    val snackBarHostState = remember { SnackbarHostState() }
    // showSnackbar is a suspend function that returns only once the snackbar is dismissed, so it
    // runs in this composition-bound scope and is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Each event from the view model is turned into a callback to the host or a snackbar, so the
    // view model never touches navigation or UI resources directly.
    ConsumeSideEffects(viewModel.uiEvents, {
        when (it) {
            is MyMusicEvent.PlayMedia -> {
                // The media id, browsable flag and extras are forwarded unchanged; starting
                // playback is left to the caller.
                callbacks.onPlayMedia(it.mediaId, it.browsable, it.extras)
            }

            // Profile and settings navigation map one to one onto callbacks.
            MyMusicEvent.NavigateToProfile -> callbacks.onNavigateToProfile()
            MyMusicEvent.NavigateToSettings -> callbacks.onNavigateToSettings()
            is MyMusicEvent.ShowMediaItemOptions -> {
                // Options for search or media items, pinned items and recently played items each
                // go to their own callback, so the host can show a different sheet for each.
                callbacks.onShowMediaItemOptions(it.item)
            }

            is MyMusicEvent.ShowPinnedItemOptions -> callbacks.onShowPinnedItemOptions(it.mediaOptions)

            is MyMusicEvent.ShowRecentlyPlayedItemOptions ->
                callbacks.onShowRecentlyPlayedItemOptions(it.item)

            is MyMusicEvent.PinError -> {
                // The message is resolved before the snackbar coroutine starts
                val text = when (val event = it.event) {
                    is PinUiEvent.Common.PinLimitReached ->
                        resources.getString(
                            R.string.error_message_pin_limit_reached,
                            event.maxPin
                        )

                    // For PinLimitReached, event.maxPin fills the format argument, so a limit of
                    // 10 yields the limit message containing 10. The other cases use fixed
                    // strings.
                    PinUiEvent.Common.PinFailed ->
                        resources.getString(R.string.error_message_pin_item_failed)

                    PinUiEvent.Common.UnpinFailed ->
                        resources.getString(R.string.error_message_unpin_item_failed)

                    // ReorderFailed sits directly under PinUiEvent rather than under Common, but
                    // it is reported through the same snackbar path.
                    PinUiEvent.ReorderFailed ->
                        resources.getString(R.string.error_message_reorder_pins_failed)
                }
                // Each error gets its own coroutine; SnackbarHostState shows queued snackbars one
                // after another, so quick repeated failures do not replace each other.
                scope.launch {
                    snackBarHostState.showSnackbar(text)
                }
            }

            // Link and paywall events pass their payload straight to the host.
            MyMusicEvent.NavigateToRecentlyPlayed -> callbacks.onNavigateToRecentlyPlayed()

            is MyMusicEvent.LaunchPaywall -> callbacks.onLaunchPaywall(it.source)

            is MyMusicEvent.LaunchLink -> callbacks.onLaunchLink(it.link)
        }
    })
    // The Box stacks the snackbar host over the screen content so messages float at the bottom
    // center.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The method reference sends every intent from the screen to the view model.
        MyMusicScreen(uiState, viewModel::onIntent)
        SnackbarHost(
            hostState = snackBarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * Depends only on its arguments, so previews or tests can drive it with any MyMusicUiState.
 */
@Composable
internal fun MyMusicScreen(
    state: MyMusicUiState,
    onIntent: (MyMusicIntent) -> Unit,
) {
    // The focus manager is used only when search is cancelled, to clear focus from the search
    // field.
    val keyboardController = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val isSearchState = state is MyMusicUiState.Search
    // Keyed on the boolean, not the state, so the effect reruns only on entering or leaving
    // Search. Typing a query does not request focus again.
    LaunchedEffect(isSearchState) {
        if (isSearchState) {
            // The requester is attached to SearchBarContainer, which is in composition in the
            // Search state, so focus lands in the search field.
            focusRequester.requestFocus()
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar appears only in Normal; it is hidden while searching and while loading.
        if (state is MyMusicUiState.Normal) {
            MyMusicTopBar(
                avatar = state.avatar,
                onProfileClicked = {
                    onIntent(
                        MyMusicIntent.ProfileClicked
                    )
                },
                onSettingsClicked = {
                    onIntent(MyMusicIntent.SettingsClicked)
                }
            )
        }

        // The search bar exists in both Normal and Search. It shows the Search query only in the
        // Search state, and isSearchFocused switches it into its focused look.
        if (state !is MyMusicUiState.Loading) {
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
            SearchBarContainer(
                searchTerm = (state as? MyMusicUiState.Search)?.query.orEmpty(),
                hintMessageRes = R.string.search_hint_my_music,
                focusRequester = focusRequester,
                isSearchFocused = isSearchState,
                onQueryChanged = { onIntent(MyMusicIntent.Search(it)) },
                onFocusSearch = {
                    onIntent(MyMusicIntent.FocusSearch)
                },
                onCancelSearch = {
                    keyboardController.clearFocus()
                    onIntent(MyMusicIntent.CancelSearch)
                },
                modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_1))
        }

        // The body is chosen from the same state, so exactly one of spinner, list or results is
        // drawn.
        when (state) {
            is MyMusicUiState.Loading -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    RJCircularIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }

            is MyMusicUiState.Normal -> {
                // weight(1f) gives the list the column height left under the search bar. On a move
                // it sends a snapshot of the current pin ids with the two indices; for pins [a, b,
                // c] and from 0 to 2, the view model receives all three ids plus 0 and 2.
                MyMusicListContent(
                    download = state.download,
                    premiumCta = state.premiumCta,
                    pinnedItems = state.pinnedItems,
                    showPinInfoBanner = state.showPinInfoBanner,
                    downloadFilter = state.downloadFilter,
                    sections = state.sections,
                    recentlyPlayedItems = state.recentlyPlayedItems,
                    onCancelDownload = { onIntent(MyMusicIntent.CancelDownload) },
                    onDownloadFilterSelected = { onIntent(MyMusicIntent.DownloadFilterSelected(it)) },
                    onSectionClick = { id -> onIntent(MyMusicIntent.SectionClicked(id)) },
                    onRecentlyPlayedClick = { item ->
                        onIntent(MyMusicIntent.RecentlyPlayedClicked(item))
                    },
                    onRecentlyPlayedLongPress = { item ->
                        onIntent(MyMusicIntent.RecentlyPlayedLongPressed(item))
                    },
                    onSeeAllRecentlyPlayedClick = { onIntent(MyMusicIntent.SeeAllRecentlyPlayedClicked) },
                    onPremiumCtaClick = { onIntent(MyMusicIntent.PremiumCtaClicked(it)) },
                    onPinnedItemClick = { pin -> onIntent(MyMusicIntent.PinnedItemClicked(pin)) },
                    onPinnedItemLongPress = { pin ->
                        onIntent(MyMusicIntent.PinnedItemLongPressed(pin))
                    },
                    onPinnedItemsMove = { from, to ->
                        onIntent(
                            MyMusicIntent.ReorderPinnedItems(
                                state.pinnedItems.map { it.pinId },
                                from,
                                to
                            )
                        )
                    },
                    onDismissPinInfoBanner = { onIntent(MyMusicIntent.DismissPinInfoBanner) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_1)
                        .weight(1f)
                )
            }

            is MyMusicUiState.Search -> {
                // A Search state that is still loading shows a centered spinner in place of the
                // results.
                if (state.isLoading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        RJCircularIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                } else {
                    // Search results are grouped by chip; chip selection, taps and more-option
                    // taps all go back as intents.
                    SearchResultsList(
                        modifier = Modifier.fillMaxSize(),
                        selectedChip = state.selectedChip,
                        chips = state.results,
                        onChipSelected = { onIntent(MyMusicIntent.ChipSelected(it)) },
                        onMediaClicked = { onIntent(MyMusicIntent.SearchResultClicked(it)) },
                        onMediaMoreClicked = {
                            onIntent(
                                MyMusicIntent.SearchResultMoreOptionsClicked(
                                    it
                                )
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Settings is always listed; the profile button is added only when avatar is non-null, because
 * listOfNotNull drops the null entry.
 */
@Composable
private fun MyMusicTopBar(
    avatar: String?,
    onProfileClicked: () -> Unit,
    onSettingsClicked: () -> Unit
) {
    // WindowInsets.none means the bar adds no inset padding of its own.
    RJTopAppBar(
        title = stringResource(R.string.my_music),
        titleSize = TopAppBarTitleSize.Large,
        actions = listOfNotNull(
            AppBarAction.IconAction(
                iconRes = R.drawable.ic_settings,
                contentDescriptionRes = R.string.settings,
                onClick = onSettingsClicked,
            ),
            avatar?.let {
                // The custom action draws the avatar image inside a circular button and shows a
                // default user icon as the placeholder.
                AppBarAction.Custom {
                    RJCircleIconButton(
                        onClick = onProfileClicked,
                        backgroundColor = RJAppTheme.colorScheme.onBackground,
                        content = {
                            LazyImage(
                                url = avatar,
                                contentDescription = stringResource(R.string.view_profile),
                                modifier = Modifier.fillMaxSize(),
                                placeholderResId = R.drawable.ic_default_user_gray_24dp,
                            )
                        })
                }
            },
        ).toImmutableList(),
        windowInsets = WindowInsets.none,
    )
}

@Composable
private fun MyMusicScreenNormalPreview() {
    RJPreviewAppTheme {
    }
}

@Composable
private fun MyMusicScreenSearchPreview() {
    RJPreviewAppTheme {
    }
}
