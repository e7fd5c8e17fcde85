/*
 * Renders a playable music library section whose state comes from a view model built for the given
 * media id. State flows one way: the collected UI state feeds the section screen, a snackbar host
 * and any open modal sheets. One-off events from the view model's event flow are collected
 * separately and become navigator calls, a toast or snackbars. Snackbars and modals share
 * composition-scoped state, so the event collector and the layout must use the same instances.
 */
package com.bribevan.androidradio.library.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.sortmedia.SortOptionModalBottomSheet
import com.bribevan.androidradio.library.modals.MoreMediaOptionsSheetModal
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Koin builds the default view model with mediaId as its parameter; callers such as tests can pass
 * their own view model instead.
 */
@Composable
internal fun PlayableLibrarySectionScreen(
    modifier: Modifier,
    mediaId: String,
    navigator: PlayableLibrarySectionNavigator,
    viewModel: PlayableMusicLibrarySectionViewModel = koinViewModel(
        parameters = { parametersOf(mediaId) },
    ),
) {
    // Collection is lifecycle-aware, so state updates stop while the lifecycle is below STARTED
    // and resume on return.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same requester survives recomposition; it is handed to the search bar
    // built below, which is rebuilt on every state change.
    val addAfterCurrentMediaIdFocusRequester = remember { FocusRequester() }
    // This one remembered instance must be both passed to the side-effect collector and shown by
    // the SnackbarHost, or snackbars would never appear.
    val snackbarHostState = remember { SnackbarHostState() }
    PlayableLibrarySectionSideEffects(
        uiEvents = viewModel.uiEvents,
        navigator = navigator,
        snackbarHostState = snackbarHostState,
    )

    Box(modifier) {
        // For the subtitle, an item count of 3 selects the plural form for 3 and also formats 3
        // into it; a count resource with a null count yields an empty string rather than null. For
        // the empty message, a subject resource, when present, is resolved first and passed as the
        // message's format argument.
        MusicLibrarySectionScreen(
            modifier = Modifier.matchParentSize(),
            title = uiState.titleRes?.let { stringResource(it) },
            subtitle = uiState.itemCountRes?.let { stringRes ->
                uiState.itemCount?.let { count ->
                    pluralStringResource(stringRes, count, count)
                }.orEmpty()
            },
            viewMode = uiState.viewMode,
            mediaActionsBarState = uiState.mediaActionsBarState,
            searchBarState = uiState.searchState
                ?.let { search ->
                    SearchBarState(
                        searchTerm = search.searchTerm,
                        hintMessageRes = search.hintMessageRes,
                        focusRequester = addAfterCurrentMediaIdFocusRequester,
                        isSearchFocused = search.isSearchFocused,
                        onQueryChanged = search.onQueryChanged,
                        onFocusSearch = search.onFocusSearch,
                        onCancelSearch = search.onCancelSearch,
                    )
                },
            actions = uiState.actionBarActions,
            items = uiState.items,
            onBackPressed = navigator::goBack,
            showSelectPlayLimitBanner = uiState.showSelectPlayLimitBanner,
            emptyMessage = uiState.emptyState
                ?.let { emptyState ->
                    emptyState.subjectRes
                        ?.let { stringResource(emptyState.messageRes, stringResource(it)) }
                        ?: stringResource(emptyState.messageRes)
                },
        )
        // Placed after the screen in the Box so it draws above it, pinned to the bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
        // Drawn last so open sheets overlay both the screen and the snackbar.
        PlayableLibrarySectionModals(modals = uiState.modals)
    }
}

@Composable
private fun PlayableLibrarySectionSideEffects(
    uiEvents: Flow<PlayableMusicLibrarySectionSideEffect>,
    navigator: PlayableLibrarySectionNavigator,
    snackbarHostState: SnackbarHostState,
) {
    // showSnackbar suspends until the snackbar is dismissed, so each call runs in this
    // composition-bound scope; leaving the composition cancels pending snackbars.
    val scope = rememberCoroutineScope()
    // Resources are used for snackbar strings and the context for the toast, both read once from
    // the current composition.
    val resources = LocalResources.current
    val context = LocalContext.current

    // Each emitted effect is mapped to exactly one action: navigation, a toast, or a snackbar for
    // pin errors.
    ConsumeSideEffects(
        flow = uiEvents,
        consumeEvent = { effect: PlayableMusicLibrarySectionSideEffect ->
            when (effect) {
                is PlayableMusicLibrarySectionSideEffect.PlayMediaId ->
                    navigator.toNowPlaying(
                        effect.mediaId,
                        effect.shuffle,
                        effect.playbackTrigger,
                        effect.premiumOnly,
                        effect.title,
                        effect.subtitle,
                        effect.artworkUrl,
                    )
                is PlayableMusicLibrarySectionSideEffect.NavigateToAlbum ->
                    navigator.toAlbum(effect.mediaId)
                is PlayableMusicLibrarySectionSideEffect.NavigateToShow ->
                    navigator.toShow(effect.mediaId)
                is PlayableMusicLibrarySectionSideEffect.NavigateToShareMenu ->
                    navigator.toShareMenu(
                        effect.title,
                        effect.subtitle,
                        effect.shareLink,
                        effect.thumbnail,
                        effect.colors,
                        effect.tracking,
                    )
                is PlayableMusicLibrarySectionSideEffect.NavigateToArtistPage ->
                    navigator.toArtistPage(effect.artist)
                is PlayableMusicLibrarySectionSideEffect.NavigateToArtistMenu ->
                    navigator.toArtistMenuOptions(
                        effect.artistTags,
                        effect.title,
                        effect.subtitle,
                        effect.thumbnail,
                    )
                is PlayableMusicLibrarySectionSideEffect.NavigateToAddToMyPlaylist ->
                    navigator.toAddToMyPlaylist(effect.mediaId)
                is PlayableMusicLibrarySectionSideEffect.LaunchPaywall ->
                    navigator.toPaywall(effect.source)
                is PlayableMusicLibrarySectionSideEffect.ShowPremiumContentSheet ->
                    navigator.toPremiumContentSheet(
                        effect.title,
                        effect.subtitle,
                        effect.artworkUrl,
                    )
                // NavigateToLogin and AddedToQueue are matched by equality rather than `is`, so
                // they are single objects with no payload.
                PlayableMusicLibrarySectionSideEffect.NavigateToLogin -> navigator.toLogin()
                // Queue confirmation uses a short toast, not the screen's snackbar host.
                PlayableMusicLibrarySectionSideEffect.AddedToQueue ->
                    Toast.makeText(
                        context,
                        context.getString(R.string.added_to_queue),
                        Toast.LENGTH_SHORT,
                    ).show()
                is PlayableMusicLibrarySectionSideEffect.PinError ->
                    when (val pinError = effect.event) {
                        // Each pin error launches its own coroutine; Material3's SnackbarHostState
                        // shows one snackbar at a time, so rapid errors are queued rather than
                        // overlapping.
                        PinUiEvent.Common.PinFailed -> scope.launch {
                            snackbarHostState.showSnackbar(
                                resources.getString(R.string.error_message_pin_item_failed),
                            )
                        }

                        is PinUiEvent.Common.PinLimitReached -> scope.launch {
                            // The pin limit is passed as the format argument, so the message
                            // includes the maximum number of pins allowed.
                            snackbarHostState.showSnackbar(
                                resources.getString(
                                    R.string.error_message_pin_limit_reached,
                                    pinError.maxPin,
                                ),
                            )
                        }

                        PinUiEvent.Common.UnpinFailed -> scope.launch {
                            snackbarHostState.showSnackbar(
                                resources.getString(R.string.error_message_unpin_item_failed),
                            )
                        }
                    }
            }
        },
    )
}

@Composable
private fun PlayableLibrarySectionModals(
    modals: ImmutableList<DialogState<PlayableMusicLibrarySectionModal>>,
) {
    // Every entry in the list is rendered, in list order, so more than one sheet can be composed
    // at the same time.
    modals.forEach { modalState ->
        when (val modal = modalState.dialog) {
            is PlayableMusicLibrarySectionModal.MoreActionsSheet -> {
                // The chosen action is forwarded before the sheet dismisses itself, so the handler
                // runs while the modal is still in the list.
                MoreMediaOptionsSheetModal(
                    state = modal.sheetState,
                    onActionSelected = { action ->
                        modal.onActionSelected(action)
                        modalState.dismiss()
                    },
                    onDismissRequested = modalState::dismiss,
                )
            }

            is PlayableMusicLibrarySectionModal.SortTracksBySheet -> {
                // The sort sheet gets only its screen and a dismiss callback, so any sort choice
                // is handled inside the sheet itself.
                SortOptionModalBottomSheet(
                    screen = modal.screen,
                    onDismissRequested = modalState::dismiss,
                )
            }
        }
    }
}
