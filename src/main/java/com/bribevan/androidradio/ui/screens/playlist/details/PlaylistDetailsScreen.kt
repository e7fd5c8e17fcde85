/*
 * Renders the playlist details page and connects it to a view model. The root composable collects
 * the view model's UI state and turns one-off UI events into snackbars or host callbacks. User
 * input goes back to the view model as intents through a single onAction function.
 * PlaylistDetailsScreen switches between loading, error and content states inside a
 * pull-to-refresh box, with a top app bar and a snackbar host drawn over them. The content is one
 * lazy list: header, optional banner, action row, optional description, optional add-songs row,
 * then the tracks. Preview composables and sample builders at the end feed fixed states into the
 * screen.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.mymusic.view.PlaylistDetailExtraInfo
import com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner
import com.bribevan.androidradio.ui.common.SpacedMediaActions
import com.bribevan.androidradio.ui.composables.bottomsheets.RemoveDownloadSheetContent
import com.bribevan.androidradio.ui.composables.cards.MediaItemCardTrailingActions
import com.bribevan.androidradio.ui.composables.cards.MediaItemUICard
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageAppBar
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageGradientStack
import com.bribevan.androidradio.ui.screens.details.composables.COLLABORATORS_INFO_HEIGHT
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistCollaboratorsInfo
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistCollaboratorsName
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.model.canDeletePlaylist
import com.bribevan.domain.model.canLeavePlaylist
import com.bribevan.domain.model.canRenamePlaylist
import com.bribevan.domain.model.hasEditTracksAccess
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* ── Screen root ────────────────────────────────────────────────────────────── */

@Composable
fun PlaylistDetailsScreenRoot(viewModel: PlaylistDetailsViewModel, callbacks: PlaylistDetailsCallbacks) {
    // State is collected with the lifecycle, so collection pauses while the screen is below the
    // started state, and each new value recomposes the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition; event handling shows messages on it and
    // the screen draws it, so both must get this one instance.
    val snackbarState = remember { SnackbarHostState() }
    // Scope tied to this composable, needed because showSnackbar suspends and event handling is a
    // plain callback; snackbars launched here are cancelled when the root leaves composition.
    val scope = rememberCoroutineScope()
    // Resources are read here because handleEvent runs outside composition and cannot call
    // stringResource.
    val res = LocalResources.current
    // Every event from the view model's event stream goes through handleEvent, together with the
    // snackbar host, scope and resources captured above.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        handleEvent(event, callbacks, snackbarState, scope, res)
    })
    // Only the back action is passed straight to the host; all other user input reaches the view
    // model as intents through onIntent.
    PlaylistDetailsScreen(state, snackbarState, viewModel::onIntent, callbacks.onBackPressed)
}

/**
 * Maps each one-off UI event to one side effect: a snackbar for messages, otherwise a call on the
 * matching callback with the event's fields passed through unchanged.
 */
private fun handleEvent(
    event: PlaylistDetailsUiEvent,
    callbacks: PlaylistDetailsCallbacks,
    snackbarState: SnackbarHostState,
    scope: CoroutineScope,
    res: Resources,
) {
    // Message is the only branch handled inside this screen; every other branch hands control to
    // the host through callbacks.
    when (event) {
        is PlaylistDetailsUiEvent.Message -> scope.launch { snackbarState.showSnackbar(event.value.asString(res)) }
        is PlaylistDetailsUiEvent.PlayMedia -> callbacks.onPlayMedia(event.mediaId, event.browsable, event.extras)
        // Events without data are singletons, so they are matched by equality instead of an is
        // check.
        PlaylistDetailsUiEvent.DeleteSuccess -> callbacks.onDeleteSuccess()
        PlaylistDetailsUiEvent.LeaveSuccess -> callbacks.onLeaveSuccess()
        is PlaylistDetailsUiEvent.ShareCollaborationLink -> callbacks.onShareCollaborationLink(event.shareInfo)
        is PlaylistDetailsUiEvent.ShowPlaylistMenu -> callbacks.onShowPlaylistMenu(event.options)
        is PlaylistDetailsUiEvent.ShowItemOptions -> callbacks.onShowItemOptions(event.item)
        is PlaylistDetailsUiEvent.SharePlaylistLink -> callbacks.onSharePlaylistLink(event.state)
        is PlaylistDetailsUiEvent.ShareItemLink -> callbacks.onShareItemLink(
            event.shareLink, event.iconUri, event.sticker, event.title, event.subtitle, event.tracking,
        )
        // The confirmation dialog belongs to the host; this screen only signals that it is wanted.
        PlaylistDetailsUiEvent.ShowDeleteConfirmation -> callbacks.onShowDeleteConfirmation()
        is PlaylistDetailsUiEvent.EditPlaylist -> callbacks.onEditPlaylist(event.mediaId)
        is PlaylistDetailsUiEvent.OpenAddSongsSheet -> callbacks.onOpenAddSongsSheet(event.playlistId, event.playlistName)
        is PlaylistDetailsUiEvent.NavigateToPaywall -> callbacks.onNavigateToPaywall(event.source)
        is PlaylistDetailsUiEvent.AddToPlaylist -> callbacks.onAddToPlaylist(event.mediaId)
        is PlaylistDetailsUiEvent.GoToArtist -> callbacks.onGoToArtist(event.option)
        is PlaylistDetailsUiEvent.OpenCollaborators ->
            callbacks.onOpenCollaborators(
                event.playlistId,
                event.playlistTitle,
                event.owner,
                event.collaborators,
                event.myPlaylist,
            )
    }
}

/**
 * Turns a message into display text from string resources. Only the Server variant can carry its
 * own text, and a null text falls back to the general error string. PinError nests a second
 * mapping over the pin event it wraps.
 */
private fun PlaylistDetailsMessage.asString(res: Resources): String = when (this) {
    PlaylistDetailsMessage.DeletePlaylistFailed -> res.getString(R.string.playlist_delete_error)
    PlaylistDetailsMessage.FollowPlaylistFailed -> res.getString(R.string.follow_playlist_error)
    PlaylistDetailsMessage.Offline -> res.getString(R.string.offline_error_msg)
    is PlaylistDetailsMessage.Server -> text ?: res.getString(R.string.general_error)
    PlaylistDetailsMessage.UnfollowPlaylistFailed -> res.getString(R.string.unfollow_playlist_error)
    is PlaylistDetailsMessage.PinError -> when (val event = this.event) {
        // Pin events map one to one to error strings; for PinLimitReached the event's maxPin, for
        // example 5, is passed as the format argument of the limit string.
        PinUiEvent.Common.PinFailed -> res.getString(R.string.error_message_pin_item_failed)
        is PinUiEvent.Common.PinLimitReached -> res.getString(R.string.error_message_pin_limit_reached, event.maxPin)
        PinUiEvent.Common.UnpinFailed -> res.getString(R.string.error_message_unpin_item_failed)
    }
}

/**
 * Opt-in is required because PullToRefreshBox is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaylistDetailsScreen(
    state: PlaylistDetailsUiState,
    snackbarState: SnackbarHostState,
    onAction: (PlaylistDetailsIntent) -> Unit,
    onBackPress: () -> Unit,
) {
    // Title and refreshing exist only on Content. In Loading and Error the app bar gets an empty
    // title and the pull indicator is never shown as refreshing.
    val title = (state as? PlaylistDetailsUiState.Content)?.title.orEmpty()
    val refreshing = (state as? PlaylistDetailsUiState.Content)?.refreshing ?: false
    // Remembered outside the state switch, so one list state is shared by the content list and the
    // app bar. It is kept when the state moves between loading, error and content.
    val listState = rememberLazyListState()

    // Pulling down sends the same Refresh intent as the error retry button, so both paths reload
    // through the view model.
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = { onAction(PlaylistDetailsIntent.Refresh) }) {
        // Children sit in the pull-to-refresh box's box scope, which is why each can be placed
        // with Modifier.align. An error without its own message falls back to the offline text
        // when offline is true, else to the general error text.
        when (state) {
            is PlaylistDetailsUiState.Loading -> RJCircularIndicator(Modifier.align(Alignment.Center))

            is PlaylistDetailsUiState.Error -> GeneralError(
                modifier = Modifier.align(Alignment.Center),
                error = state.message ?: stringResource(if (state.offline) R.string.offline_error_msg else R.string.general_error),
                retry = { onAction(PlaylistDetailsIntent.Refresh) },
            )

            is PlaylistDetailsUiState.Content -> {
                PlaylistDetailsContent(state, listState, onAction)
                // The sheet stays in composition for as long as showRemoveDownloadsSheet is true
                // on the state, so it is opened and closed through that flag.
                if (state.showRemoveDownloadsSheet) {
                    // A dismiss request from outside the sheet reports
                    // RemoveDownloadsSheetDismissed. The close button uses the sheet's own dismiss
                    // lambda, and each removal choice sends its own intent.
                    RJModalBottomSheet(
                        onDismissRequest = { onAction(PlaylistDetailsIntent.RemoveDownloadsSheetDismissed) },
                        content = { dismiss ->
                            RemoveDownloadSheetContent(
                                message = stringResource(R.string.remove_all_playlist_songs_title),
                                removeFromDownloadsOnly = { onAction(PlaylistDetailsIntent.RemoveFromDownloadsOnly) },
                                removeFromAllMusic = { onAction(PlaylistDetailsIntent.RemoveFromAllMusic) },
                                onClose = dismiss,
                            )
                        },
                    )
                }
            }
        }
        // Drawn after the state content so it sits on top of the list; it gets the same listState
        // that the LazyColumn scrolls.
        DetailsPageAppBar(title, listState, onBackPress, Modifier.align(Alignment.TopCenter))
        // Bottom-aligned and padded by the navigation bar insets, so snackbars appear above the
        // system navigation bar.
        SnackbarHost(snackbarState, Modifier.align(Alignment.BottomCenter).navigationBarsPadding())
    }
}

/**
 * Builds the scrolling page as a single LazyColumn. The order of the item calls below is the order
 * on screen, and rows that do not apply are left out entirely rather than drawn empty.
 */
@Composable
private fun PlaylistDetailsContent(
    content: PlaylistDetailsUiState.Content,
    listState: LazyListState,
    onAction: (PlaylistDetailsIntent) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_1_5),
        verticalArrangement = Arrangement.Top,
    ) {
        // The header is always the first item, so list scroll offset zero means the header is at
        // the top.
        item { MyPlaylistHeaderItem(content, onAction) }
        // The play-limit banner is added only when the state asks for it, between the header and
        // the actions.
        if (content.showSelectPlayLimitBanner) {
            item { SelectPlayLimitReachedBanner() }
        }
        item { MyPlaylistActionsItem(content, onAction) }
        // The description row is skipped for both null and empty text, so it never adds padding
        // with nothing to show.
        if (!content.description.isNullOrEmpty()) {
            item {
                PlaylistDescription(
                    Modifier.fillMaxWidth().padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
                    content.description,
                )
            }
        }
        // The add-more-songs row appears only for roles with edit-tracks access; its click carries
        // the playlist id and title.
        if (content.userRole.hasEditTracksAccess) {
            item { AddMoreSongsRow(onClick = { onAction(PlaylistDetailsIntent.AddMoreSongsClicked(content.id, content.title)) }) }
        }
        // Tracks are keyed by itemKey so rows keep their identity when tracks are added, removed
        // or moved. Compose requires these keys to be unique within the list and throws at runtime
        // on a duplicate.
        items(
            items = content.tracks,
            key = { it.itemKey },
        ) { MyPlaylistTrackItem(it, onAction) }
    }
}

/**
 * Draws the artwork, title and gradient header. The top padding equal to the app bar height keeps
 * the header clear of the bar, which is drawn over the list.
 */
@Composable
private fun MyPlaylistHeaderItem(content: PlaylistDetailsUiState.Content, onAction: (PlaylistDetailsIntent) -> Unit) {
    // The theme background is appended as the last gradient color so the header fades into the
    // page. The preview's two colors, dark gray and black, become three stops.
    DetailsPageGradientStack(
        modifier = Modifier.padding(top = topAppBarHeight),
        title = content.title,
        artworkUrl = content.photo.toUriOrNull(),
        colors = (content.backgroundColors + RJAppTheme.colorScheme.background).toImmutableList(),
        defaultArtwork = R.drawable.ic_logo_black,
        subtitle = {
            PlaylistDetailExtraInfo(
                followersCount = content.followersCount,
                lastUpdateDate = content.lastUpdateDate,
                durationInSeconds = content.durationInSeconds,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
                    .padding(vertical = RJAppTheme.dimensions.gridunit_0_5),
            )
        },
        extraInfo = {
            PlaylistHeaderExtraInfo(content, onAction)
        },
    )
}

/**
 * Shows who made the playlist: the owner and collaborators when an owner exists, otherwise the
 * playlistBy name if it is non-empty, otherwise nothing.
 */
@Composable
private fun PlaylistHeaderExtraInfo(
    content: PlaylistDetailsUiState.Content,
    onAction: (PlaylistDetailsIntent) -> Unit,
) {
    // The elvis fallback runs only when owner is null, because the let block returns Unit, which
    // is never null.
    content.owner?.let { owner ->
        val collaborators = content.collaborators
        PlaylistCollaboratorsInfo(
            owner = owner,
            collaborators = collaborators,
            modifier = Modifier
                .height(COLLABORATORS_INFO_HEIGHT)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
                .then(
                    // Only clickable when there are collaborators to list
                    collaborators.takeIf { it.isNotEmpty() }?.let { list ->
                        Modifier.clickable {
                            // Tapping opens the full collaborator list. myPlaylist is true only
                            // when the current user's role is OWNER, and the list passed is the
                            // non-empty collaborators list.
                            onAction(
                                PlaylistDetailsIntent.SeeAllCollaborators(
                                    playlistId = content.id,
                                    playlistTitle = content.title,
                                    myPlaylist = content.userRole == UserRole.OWNER,
                                    owner = content.owner,
                                    collaborators = list,
                                ),
                            )
                        }
                    } ?: Modifier,
                ),
        )
    } ?: content.playlistBy?.takeIf { it.isNotEmpty() }?.let { playlistBy ->
        PlaylistCollaboratorsName(
            name = playlistBy,
            modifier = Modifier
                .height(COLLABORATORS_INFO_HEIGHT)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
                .fillMaxWidth(),
        )
    }
}

/**
 * Builds the action row. Play, shuffle and edit go at the start; follow, add collaborator,
 * download and the menu go at the end. listOfNotNull drops the actions that do not apply.
 */
@Composable
private fun MyPlaylistActionsItem(content: PlaylistDetailsUiState.Content, onAction: (PlaylistDetailsIntent) -> Unit) {
    // Play and shuffle receive the first track's item. With no tracks, singleTrack is null and
    // both buttons do nothing on click.
    val singleTrack = content.tracks.firstOrNull()?.item
    val primaryActions = listOfNotNull(
        MediaAction.Play({ singleTrack?.let { onAction(PlaylistDetailsIntent.PlayClicked(it)) } }),
        MediaAction.Shuffle({ singleTrack?.let { onAction(PlaylistDetailsIntent.ShuffleClicked(it)) } }),
        if (content.userRole.hasEditTracksAccess) MediaAction.Edit({ onAction(PlaylistDetailsIntent.EditClicked) }) else null,
    ).toImmutableList()
    // Follow appears only when followingState is set. Its click passes the current following
    // value, not the wanted one.
    val secondaryActions = listOfNotNull(
        content.followingState?.let { followingState ->
            MediaAction.Follow(
                isFollowing = followingState.following,
                onClick = { onAction(PlaylistDetailsIntent.FollowUnfollow(followingState.following)) },
            )
        },
        if (content.userRole == UserRole.OWNER) {
            // Only the owner gets the add-collaborator action, which carries the playlist title
            // and thumbnail.
            MediaAction.AddCollaborator({
                onAction(
                    PlaylistDetailsIntent.AddCollaborator(
                        playlistName = content.title,
                        thumbnail = content.thumbnail,
                    ),
                )
            })
        } else {
            // A null entry here is removed by listOfNotNull, so non-owners see no gap in the row.
            null
        },
        MediaAction.Download(content.playlistIsSynced, {
            // The click passes the current synced flag, so the intent tells whether the playlist
            // is already downloaded.
            onAction(PlaylistDetailsIntent.DownloadClicked(content.playlistIsSynced))
        }),
        MediaAction.More({
            // The menu intent is built from the content this row was composed with. A null share
            // link or thumbnail becomes an empty string. Each show flag comes from a role check,
            // so the menu offers only what the role allows.
            onAction(
                PlaylistDetailsIntent.ShowMoreMenu(
                    playlistTitle = content.title,
                    shareLink = content.shareLink.orEmpty(),
                    thumbnail = content.thumbnail.orEmpty(),
                    artwork = content.photo,
                    topColor = content.playlistTopColor,
                    bottomColor = content.playlistBottomColor,
                    following = content.followingState?.following,
                    downloaded = content.playlistIsSynced,
                    showDelete = content.userRole.canDeletePlaylist,
                    showLeave = content.userRole.canLeavePlaylist,
                    showRename = content.userRole.canRenamePlaylist,
                    showEdit = content.userRole.hasEditTracksAccess,
                    pinStatus = content.pinStatus,
                ),
            )
        }),
    ).toImmutableList()

    // Primary actions are laid out from the start of the row and secondary ones from the end.
    SpacedMediaActions(
        startActions = primaryActions,
        endActions = secondaryActions,
        modifier = Modifier
            .padding(vertical = RJAppTheme.dimensions.gridunit_2)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
            .fillMaxWidth()
            .wrapContentHeight(),
    )
}

/**
 * One track row. A tap sends TrackClicked and the trailing more button sends
 * TrackMoreOptionsClicked, both with the track's item; the collaborator next to the button also
 * comes from that item.
 */
@Composable
internal fun MyPlaylistTrackItem(track: PlaylistDetailsTrackUi, onAction: (PlaylistDetailsIntent) -> Unit) {
    MediaItemUICard(
        item = track.item,
        backgroundColor = Color.Transparent,
        onClick = { onAction(PlaylistDetailsIntent.TrackClicked(track.item)) },
        trailingIcon = {
            MediaItemCardTrailingActions(
                onMoreOptionClicked = { onAction(PlaylistDetailsIntent.TrackMoreOptionsClicked(track.item)) },
                collaborator = track.item.trackCollaborator,
            )
        },
    )
}

/* ── Add-more-songs row ─────────────────────────────────────────────────────── */

@Composable
private fun AddMoreSongsRow(onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5, vertical = RJAppTheme.dimensions.gridunit_0_75),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Thumbnail-sized tile clipped to the thumbnail shape, so the add icon lines up with the
        // track artwork below it.
        Box(
            modifier = Modifier
                .size(RJAppTheme.dimensions.gridunit_7_5)
                .clip(RJAppTheme.shapes.thumbnail)
                .background(RJAppTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            RJIcon(
                icon = RJIcons.add,
                style = RJIconStyle(tint = RJAppTheme.colorScheme.onSurfaceVariant),
                modifier = Modifier.size(RJAppTheme.iconSize.actionBar),
            )
        }
        // The label is read from resources and sits to the right of the tile, spaced by the row's
        // arrangement.
        RJText(
            text = stringResource(R.string.add_more_songs),
            style = RJAppTheme.typography.titleSmall,
        )
    }
}

/**
 * Adds vertical padding to the caller's modifier, which supplies the width and horizontal padding.
 */
@Composable
private fun PlaylistDescription(modifier: Modifier, description: String) {
    RJText(
        text = description,
        modifier = modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1),
    )
}

/**
 * Owner state with no followingState: the follow action is hidden and the add-collaborator action
 * is shown.
 */
@Preview
@Composable
private fun PlaylistDetailsScreenOwnerPreview() {
    RJPreviewAppTheme {
        PlaylistDetailsScreen(
            state = previewContent(
                userRole = UserRole.OWNER,
                followingState = null,
                pinStatus = PinStatus.NotPinned,
            ),
            snackbarState = SnackbarHostState(),
            onAction = {},
            onBackPress = {},
        )
    }
}

/**
 * Follower state that is following and pinned, so the follow action shows as following and the
 * menu receives a pinned status.
 */
@Preview
@Composable
private fun PlaylistDetailsScreenFollowerPreview() {
    RJPreviewAppTheme {
        PlaylistDetailsScreen(
            state = previewContent(
                userRole = UserRole.FOLLOWER,
                followingState = PlaylistDetailsUiState.Content.FollowingState(
                    following = true,
                ),
                pinStatus = PinStatus.Pinned(1),
            ),
            snackbarState = SnackbarHostState(),
            onAction = {},
            onBackPress = {},
        )
    }
}

/**
 * Follower state that is not following, with a pin status that is not eligible.
 */
@Preview
@Composable
private fun PlaylistDetailsScreenFeaturedPreview() {
    RJPreviewAppTheme {
        PlaylistDetailsScreen(
            state = previewContent(
                userRole = UserRole.FOLLOWER,
                followingState = PlaylistDetailsUiState.Content.FollowingState(
                    following = false,
                ),
                pinStatus = PinStatus.NotEligible,
            ),
            snackbarState = SnackbarHostState(),
            onAction = {},
            onBackPress = {},
        )
    }
}

/**
 * The error carries its own message, so the offline and general fallback texts are not used.
 */
@Preview
@Composable
private fun PlaylistDetailsScreenErrorPreview() {
    RJPreviewAppTheme {
        PlaylistDetailsScreen(
            state = PlaylistDetailsUiState.Error(offline = false, message = "Something went wrong"),
            snackbarState = SnackbarHostState(),
            onAction = {},
            onBackPress = {},
        )
    }
}

/**
 * Loading shows the centered indicator under an app bar with an empty title.
 */
@Preview
@Composable
private fun PlaylistDetailsScreenLoadingPreview() {
    RJPreviewAppTheme {
        PlaylistDetailsScreen(
            state = PlaylistDetailsUiState.Loading,
            snackbarState = SnackbarHostState(),
            onAction = {},
            onBackPress = {},
        )
    }
}

/**
 * Builds a Content state with fixed sample values; only the role, following state and pin status
 * vary. owner is null, so the header falls back to the playlistBy name, and the two tracks have
 * distinct keys as the list requires.
 */
internal fun previewContent(
    userRole: UserRole,
    followingState: PlaylistDetailsUiState.Content.FollowingState?,
    pinStatus: PinStatus,
): PlaylistDetailsUiState.Content =
    PlaylistDetailsUiState.Content(
        refreshing = false,
        id = "123",
        title = "--Playlist Title--",
        photo = "",
        thumbnail = null,
        playlistBy = "--Playlist By--",
        description = "--Playlist description--",
        showRemoveDownloadsSheet = false,
        userRole = userRole,
        followingState = followingState,
        owner = null,
        collaborators = persistentListOf(),
        followersCount = 42,
        durationInSeconds = 418.0,
        lastUpdateDate = "--1 day ago--",
        backgroundColors = persistentListOf(Color.DarkGray, Color.Black),
        tracks = persistentListOf(
            previewTrack("1", "--First Song--", "--Artist--"),
            previewTrack("2", "--Second Song--", "--Artist--"),
        ),
        playlistIsSynced = false,
        shareLink = null,
        playlistBottomColor = "#000000",
        playlistTopColor = "#FFFFFF",
        videoLikesCountByMediaId = persistentMapOf(),
        pinStatus = pinStatus,
        showSelectPlayLimitBanner = false,
    )

/**
 * Builds a sample MP3 track whose numeric ids come from the key's string hash. For key "1" the
 * hash is 49, so listingId is 49, id is 49 and mediaId is mp3_1.
 */
private fun previewTrack(itemKey: String, song: String, artist: String): PlaylistDetailsTrackUi =
    PlaylistDetailsTrackUi(
        itemKey = itemKey,
        item = MediaItemUI.Mp3(
            listingId = itemKey.hashCode().toLong(),
            id = itemKey.hashCode(),
            mediaId = "mp3_$itemKey",
            imageUrl = null,
            isDownloaded = false,
            isAddedToMyMusic = false,
            isExplicitContent = false,
            shareLink = null,
            topGradient = "#000000",
            bottomGradient = "#FFFFFF",
            artist = artist,
            song = song,
            artistTags = null,
            creditTags = null,
            trackCollaborator = null,
        ),
    )
