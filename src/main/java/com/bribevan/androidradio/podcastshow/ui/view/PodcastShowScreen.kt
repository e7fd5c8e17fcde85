/*
 * Renders the podcast show detail screen and turns user actions into PodcastShowIntent values for
 * the view model. PodcastShowRoute collects the view model's state, sends Load once, and routes
 * one-shot side effects either to caller callbacks or to a snackbar. It also reports the show to
 * analytics once a title is available. PodcastShowScreen picks a loading, error or success layout.
 * On success it draws a scrolling page with a header, an action row and episode rows under an
 * overlaid app bar, plus whichever dialog the state's dialogState names. Previews build fixed
 * Success, Loading and Error states from sample content.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.DownloadButton
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastEpisode
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowContent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowDialog
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowFollowers
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowSideEffect
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowUiState
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel
import com.bribevan.androidradio.ui.composables.bottomsheets.RemoveDownloadSheetContent
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageAppBar
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageGradientStack
import com.bribevan.androidradio.ui.screens.details.composables.FollowPillButton
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.defaultBackgroundGradientList
import com.bribevan.core.designsystem.R as DesignSystemR
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun PodcastShowRoute(
    viewModel: PodcastShowViewModel,
    onUpClicked: () -> Unit,
    onPlayEpisode: (PodcastShowSideEffect.PlayEpisode) -> Unit,
    onShowMediaOptionsMenu: (PodcastShowSideEffect.ShowMediaOptionsMenu) -> Unit,
    onShowShareMenu: (PodcastShowSideEffect.ShowShareMenu) -> Unit,
    onLaunchPaywall: (PodcastShowSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so a
    // backgrounded screen stops recomposing on new states.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The snackbar host state is remembered so queued messages survive recomposition; the
    // SnackbarHost below reads the same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends, so the side-effect handler needs a composition-bound scope; pending
    // snackbars are cancelled when the route leaves composition.
    val scope = rememberCoroutineScope()
    // Resources are captured during composition because message(resources) runs later inside a
    // coroutine, where composition locals cannot be read.
    val resources = LocalResources.current

    // Four effect types are forwarded unchanged to the navigation callbacks, while PinError is
    // handled here by showing a snackbar with its message.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { effect ->
        when (effect) {
            is PodcastShowSideEffect.PlayEpisode -> onPlayEpisode(effect)
            is PodcastShowSideEffect.ShowMediaOptionsMenu -> onShowMediaOptionsMenu(effect)
            is PodcastShowSideEffect.ShowShareMenu -> onShowShareMenu(effect)
            is PodcastShowSideEffect.LaunchPaywall -> onLaunchPaywall(effect)
            is PodcastShowSideEffect.PinError -> {
                // Launching keeps the event consumer from blocking while a snackbar is visible; a
                // second PinError waits until the first snackbar is gone.
                scope.launch {
                    snackbarHostState.showSnackbar(effect.event.message(resources))
                }
            }
        }
    })

    // Keyed on Unit, so Load is sent each time this route enters composition, not on every
    // recomposition; the error screen's retry sends the same intent.
    LaunchedEffect(Unit) {
        viewModel.onIntent(PodcastShowIntent.Load)
    }

    // Track the show once its title is known
    val title = (uiState as? PodcastShowUiState.Success)?.content?.title
    // Keyed on title, so tracking fires when the title first becomes non-null and again only if it
    // changes. For example, Loading then Success("Tehran Nights") tracks once, and later Success
    // states with the same title do not track again. Loading and Error give null, which is
    // skipped.
    LaunchedEffect(title) {
        if (title != null) {
            analyticsManager.trackPodcastShow(title)
        }
    }

    // A Box lets the snackbar overlay the bottom centre of the screen instead of pushing content
    // up.
    Box(modifier = modifier) {
        PodcastShowScreen(
            uiState = uiState,
            onIntent = viewModel::onIntent,
            onUpClicked = onUpClicked,
            modifier = Modifier.fillMaxSize(),
        )
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
internal fun PodcastShowScreen(
    uiState: PodcastShowUiState,
    onIntent: (PodcastShowIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading and Error share one layout: a top bar with an empty title, so the user can still
    // navigate up, and a state view filling the rest.
    when (uiState) {
        PodcastShowUiState.Loading,
        PodcastShowUiState.Error -> {
            Column(modifier = modifier) {
                RJTopAppBar(
                    title = "",
                    onUpClicked = onUpClicked,
                )
                // weight(1f) gives the indicator or error view all height left under the bar in
                // the Column.
                val stateModifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                // Any state other than Error that reaches this branch is Loading, so it shows the
                // spinner.
                if (uiState == PodcastShowUiState.Error) {
                    GeneralError(
                        retry = { onIntent(PodcastShowIntent.Load) },
                        modifier = stateModifier,
                    )
                } else {
                    RJCircularIndicator(modifier = stateModifier)
                }
            }
        }

        is PodcastShowUiState.Success -> {
            // The page and the dialog are siblings, so an open dialog is drawn over the page
            // without replacing it.
            PodcastShowPage(
                content = uiState.content,
                allEpisodesDownloaded = uiState.allEpisodesDownloaded,
                onIntent = onIntent,
                onUpClicked = onUpClicked,
                modifier = modifier,
            )

            // Copied to a local so the null check smart-casts; null means no dialog is open.
            val dialogState = uiState.dialogState
            if (dialogState != null) {
                PodcastShowDialogs(
                    dialogState = dialogState,
                    content = uiState.content,
                    onIntent = onIntent,
                )
            }
        }
    }
}

@Composable
private fun PodcastShowPage(
    content: PodcastShowContent,
    allEpisodesDownloaded: Boolean,
    onIntent: (PodcastShowIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same list state is passed to DetailsPageAppBar so the app bar can react to how far the
    // list has scrolled.
    val lazyListState = rememberLazyListState()
    // The app bar is placed after the list in the Box so it draws on top of the scrolling content.
    Box(modifier = modifier) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_2),
        ) {
            // Header and action rows use fixed keys, and episode rows use episode.id. LazyColumn
            // requires every key in the list to be unique, so no episode id may equal these keys.
            item(
                key = PodcastShowItemType.HEADER,
                contentType = PodcastShowItemType.HEADER,
            ) {
                PodcastShowHeader(content = content)
            }

            item(
                key = PodcastShowItemType.ACTIONS,
                contentType = PodcastShowItemType.ACTIONS,
            ) {
                PodcastShowActions(
                    content = content,
                    allEpisodesDownloaded = allEpisodesDownloaded,
                    onIntent = onIntent,
                )
            }

            // Keying by id keeps each row's composition tied to its episode when the list changes;
            // two episodes with the same id would make LazyColumn throw. One content type for all
            // rows lets row compositions be reused.
            items(
                items = content.episodes,
                key = { episode -> episode.id },
                contentType = { PodcastShowItemType.EPISODE },
            ) { episode ->
                PodcastEpisodeItem(
                    episode = episode,
                    onIntent = onIntent,
                )
            }
        }

        DetailsPageAppBar(
            title = content.title,
            listState = lazyListState,
            onBackPressed = onUpClicked,
        )
    }
}

/** One episode row: a tap plays it, the more button (or a long press) opens its options. */
@Composable
private fun PodcastEpisodeItem(
    episode: PodcastEpisode,
    onIntent: (PodcastShowIntent) -> Unit,
) {
    // Both callbacks send the item's id, not the item, so the view model has to look the episode
    // up again.
    RJContentItem(
        item = episode,
        layout = ItemLayout.Row,
        modifier = Modifier.fillMaxWidth(),
        onItemClick = { item -> onIntent(PodcastShowIntent.EpisodeClicked(item.id)) },
        onItemLongClick = { item -> onIntent(PodcastShowIntent.EpisodeMoreClicked(item.id)) },
    )
}

@Composable
private fun PodcastShowHeader(
    content: PodcastShowContent,
) {
    // The theme background is appended as the last gradient stop so the header fades into the
    // page. For example, two backgroundColors give three stops. The top padding of topAppBarHeight
    // starts the header below the overlaid app bar. With null followers, extraInfo draws nothing.
    DetailsPageGradientStack(
        title = content.title,
        artworkUrl = content.photoUrl,
        colors = (content.backgroundColors + RJAppTheme.colorScheme.background).toImmutableList(),
        modifier = Modifier.padding(top = topAppBarHeight),
        extraInfo = {
            content.followers?.let { followers ->
                RJText(
                    text = text(followers = followers),
                    style = RJAppTheme.typography.labelMedium,
                    color = RJAppTheme.colorScheme.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                        .padding(
                            horizontal = RJAppTheme.dimensions.gridunit_1_5,
                            vertical = RJAppTheme.dimensions.gridunit_0_5,
                        )
                )
            }
        },
    )
}

/**
 * The plural form is chosen by the raw count, but the displayed number is the preformatted string.
 * With count 12_345, countFormatted "12.3K" and plays "3M", the plural for 12,345 is filled with
 * "12.3K", and that phrase plus "3M" fill the outer string.
 */
@Composable
private fun text(followers: PodcastShowFollowers) = stringResource(
    R.string.podcast_show_followers_and_plays,
    pluralStringResource(R.plurals.followers_count, followers.count, followers.countFormatted),
    followers.plays
)

@Composable
private fun PodcastShowActions(
    content: PodcastShowContent,
    allEpisodesDownloaded: Boolean,
    onIntent: (PodcastShowIntent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_1_5,
                vertical = RJAppTheme.dimensions.gridunit_1,
            ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shuffle and download-all appear only when the show has episodes; the More button is
        // always shown.
        if (content.hasEpisodes) {
            RJCircleIconButton(
                onClick = { onIntent(PodcastShowIntent.ShuffleClicked) },
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_shuffle),
                    contentDescription = stringResource(R.string.action_shuffle),
                )
            }
            // The button only reflects allEpisodesDownloaded visually; a click sends
            // DownloadAllClicked in either state, leaving the view model to decide what happens.
            DownloadButton(
                isDownloaded = allEpisodesDownloaded,
                onClick = { onIntent(PodcastShowIntent.DownloadAllClicked) },
            )
        }
        RJIconButton(
            onClick = { onIntent(PodcastShowIntent.MoreClicked) },
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = stringResource(R.string.action_more),
            )
        }
        // The weighted spacer takes the leftover width, pushing the follow pill to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        if (content.showFollow) {
            FollowPillButton(
                following = content.following,
                onClick = { onIntent(PodcastShowIntent.FollowClicked) },
            )
        }
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun PodcastShowDialogs(
    dialogState: DialogState<PodcastShowDialog>,
    content: PodcastShowContent,
    onIntent: (PodcastShowIntent) -> Unit,
) {
    // Every branch passes dialogState::dismiss as its dismiss request, so closing by outside tap
    // or back goes through the dialog state.
    when (dialogState.dialog) {
        PodcastShowDialog.MoreOptions -> {
            // Selecting an option first sends its intent, then closes the sheet through the
            // onClose the sheet supplies.
            RJModalBottomSheet(
                onDismissRequest = dialogState::dismiss,
                content = { onClose ->
                    PodcastShowMoreOptions(
                        content = content,
                        onOptionSelected = { intent ->
                            onIntent(intent)
                            onClose()
                        }
                    )
                },
            )
        }

        PodcastShowDialog.ConfirmDownloadAll -> {
            // The positive button sends DownloadAllConfirmed but does not call dismiss itself,
            // while the negative button only dismisses.
            RJAlertDialog(
                title = stringResource(R.string.download_all_podcast_episodes),
                onDismissRequest = dialogState::dismiss,
                positiveButton = DialogButtonConfig(
                    text = stringResource(R.string.yes),
                    onClick = { onIntent(PodcastShowIntent.DownloadAllConfirmed) },
                ),
                negativeButton = DialogButtonConfig(
                    text = stringResource(R.string.cancel),
                    onClick = dialogState::dismiss,
                ),
            )
        }

        // The sheet offers two removal choices with separate intents; onClose is passed through so
        // the content can close the sheet.
        PodcastShowDialog.RemoveDownloads -> {
            RJModalBottomSheet(
                onDismissRequest = dialogState::dismiss,
                content = { onClose ->
                    RemoveDownloadSheetContent(
                        message = stringResource(R.string.remove_all_podcast_episodes_title),
                        removeFromDownloadsOnly = {
                            onIntent(PodcastShowIntent.RemoveDownloadsConfirmed)
                        },
                        removeFromAllMusic = {
                            onIntent(PodcastShowIntent.RemoveFromMyMusicConfirmed)
                        },
                        onClose = onClose,
                    )
                },
            )
        }
    }
}

@Composable
private fun PodcastShowMoreOptions(
    content: PodcastShowContent,
    onOptionSelected: (PodcastShowIntent) -> Unit,
) {
    val headerInfo = RJMenuBottomSheetHeader.Media(
        title = content.title,
        subtitle = null,
        thumbnail = content.photoUrl,
    )
    // Options are rebuilt on each recomposition from the current content, so the follow label
    // tracks the latest following value.
    val options = moreOptions(content = content)

    RJMenuBottomSheetContent(
        header = headerInfo,
        options = options,
        onOptionSelected = { itemOption ->
            when (itemOption) {
                PodcastShowMoreOptionsAction.FollowClicked -> {
                    onOptionSelected(PodcastShowIntent.FollowClicked)
                }

                PodcastShowMoreOptionsAction.ShareClicked -> {
                    onOptionSelected(PodcastShowIntent.ShareClicked)
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun moreOptions(
    content: PodcastShowContent,
): ImmutableList<RJBottomSheetOption<PodcastShowMoreOptionsAction>> {
    // Share is added before follow, fixing the menu order. When canShare and showFollow are both
    // false, the list is empty.
    val options: MutableList<RJBottomSheetOption<PodcastShowMoreOptionsAction>> = mutableListOf()
    if (content.canShare) {
        options.add(
            RJBottomSheetOption(
                title = stringResource(R.string.action_share),
                action = PodcastShowMoreOptionsAction.ShareClicked,
                icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_share)
            )
        )
    }
    if (content.showFollow) {
        options.add(
            RJBottomSheetOption(
                title = stringResource(
                    if (content.following) {
                        R.string.unfollow_podcast
                    } else {
                        R.string.follow_podcast
                    }
                ),
                action = PodcastShowMoreOptionsAction.FollowClicked,
                icon = RJBottomSheetOptionIcon.Resource(
                    if (content.following) {
                        DesignSystemR.drawable.ic_star
                    } else {
                        DesignSystemR.drawable.ic_star_border
                    }
                )
            )
        )
    }
    // Returned as an ImmutableList, which Compose treats as stable, so the sheet can skip
    // recomposition when the options are unchanged.
    return options.toImmutableList()
}

@PreviewScreenSizes
@Composable
private fun PodcastShowScreenPreview() {
    RJPreviewAppTheme {
        // Shows the success layout with sample content, nothing downloaded and no dialog open.
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(content = previewContent(), allEpisodesDownloaded = false),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

@PreviewScreenSizes
@Composable
private fun PodcastShowScreenNoFollowPreview() {
    // Null followers exercise the header with no followers-and-plays line.
    RJPreviewAppTheme {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(
                content = previewContent().copy(followers = null),
                allEpisodesDownloaded = false,
            ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

@PreviewScreenSizes
@Composable
private fun PodcastShowScreenConfirmDownloadAllPreview() {
    // A DialogState with ConfirmDownloadAll draws the confirmation dialog over the success page.
    RJPreviewAppTheme {
        PodcastShowScreen(
            uiState = PodcastShowUiState.Success(
                content = previewContent(),
                allEpisodesDownloaded = false,
                dialogState = DialogState(
                    dialog = PodcastShowDialog.ConfirmDownloadAll
                ),
            ),
            onIntent = {},
            onUpClicked = {},
        )
    }
}

@PreviewScreenSizes
@Composable
private fun PodcastShowScreenLoadingPreview() {
    RJPreviewAppTheme {
        // The Loading state shows the top bar over a spinner.
        PodcastShowScreen(
            uiState = PodcastShowUiState.Loading,
            onIntent = {},
            onUpClicked = {},
        )
    }
}

@PreviewScreenSizes
@Composable
private fun PodcastShowScreenErrorPreview() {
    RJPreviewAppTheme {
        // The Error state shows the top bar over the retry view.
        PodcastShowScreen(
            uiState = PodcastShowUiState.Error,
            onIntent = {},
            onUpClicked = {},
        )
    }
}

/**
 * Two episodes, one downloaded and one not, let previews show both row states.
 */
private fun previewContent() = PodcastShowContent(
    title = "Tehran Nights",
    photoUrl = Uri.parse("{url}"),
    thumbnailUrl = null,
    shareLink = "{url}",
    bgColors = BgColors(),
    backgroundColors = defaultBackgroundGradientList.toImmutableList(),
    followers = PodcastShowFollowers(
        count = 12_345,
        countFormatted = "12.3K",
        plays = "3M",
    ),
    following = false,
    episodes = persistentListOf(
        previewEpisode(id = 120, downloaded = true),
        previewEpisode(id = 119, downloaded = false),
    ),
)

/**
 * Both syncStatus and isAddedToMyMusic follow the downloaded flag, so a preview row is either
 * synced and in the library or neither.
 */
private fun previewEpisode(
    id: Int,
    downloaded: Boolean,
) = PodcastEpisode(
    episodeId = id,
    title = "Tehran Nights $id",
    podcaster = "DJ Taba",
    thumbnailUrl = null,
    photoUrl = "{url}",
    shareLink = "{url}",
    explicit = false,
    premiumOnly = false,
    showPremiumBadge = false,
    playCount = "1.2M",
    likesCount = "3,400",
    bgColors = BgColors(),
    syncStatus = if (downloaded) {
        // Synced status is chosen for downloaded preview episodes.
        SyncStatus.STATUS_SYNCED
    } else {
        // Not-synced status is chosen for episodes that are not downloaded.
        SyncStatus.STATUS_NOT_SYNCED
    },
    isAddedToMyMusic = downloaded,
)
