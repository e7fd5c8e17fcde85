/*
 * Renders the details page of the user's own playlist in Jetpack Compose and connects it to its
 * view model. The root collects the view model's UI state and one-off events. State flows down
 * into a pull-to-refresh box that shows a spinner while loading and a lazy list once content
 * exists. Every gesture flows back up as an intent passed to the view model's onIntent. Events are
 * routed by handleEvent either to a snackbar, launched in the root's coroutine scope, or to the
 * navigation callbacks. The snackbar host state, the list state and the scope are remembered, so
 * they keep their identity across recompositions.
 */
package com.bribevan.androidradio.mymusic.playlist.details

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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.mymusic.view.PlaylistDetailExtraInfo
import com.bribevan.androidradio.ui.common.SpacedMediaActions
import com.bribevan.androidradio.ui.composables.cards.MediaItemCardTrailingActions
import com.bribevan.androidradio.ui.composables.cards.MediaItemUICard
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.screens.details.composables.COLLABORATORS_INFO_HEIGHT
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageAppBar
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageGradientStack
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistCollaboratorsInfo
import com.bribevan.androidradio.ui.screens.details.composables.PlaylistCollaboratorsName
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.model.canDeletePlaylist
import com.bribevan.domain.model.canRenamePlaylist
import com.bribevan.domain.model.hasEditTracksAccess
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MyPlaylistDetailsScreenRoot(
    viewModel: MyPlaylistDetailsViewModel,
    callbacks: MyPlaylistDetailsCallbacks,
) {
    // Collection follows the lifecycle, so state updates stop reaching the UI while the screen is
    // below the started state and resume when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host is shared by handleEvent, which queues messages, and the
    // SnackbarHost, which displays them; a new instance on each recomposition would drop queued
    // snackbars.
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope bound to this composable's place in the composition, so snackbar coroutines launched
    // from it are cancelled when the root leaves the composition.
    val scope = rememberCoroutineScope()
    // Captured here because handleEvent is not composable and cannot call stringResource, yet must
    // turn messages into text.
    val resources = LocalResources.current

    // Hands events from uiEvents to handleEvent together with the remembered snackbar state, scope
    // and resources, keeping one-off actions out of the persistent UI state.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: MyPlaylistDetailsEvent ->
        handleEvent(event, callbacks, snackbarHostState, scope, resources)
    })

    // The method reference sends every intent raised anywhere in the tree straight to the view
    // model, while back navigation bypasses it and goes to the callbacks directly.
    MyPlaylistDetailsScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        onAction = viewModel::onIntent,
        onBackPressed = callbacks.onBackPressed,
    )
}

/**
 * Translates one view-model event into UI work. Only Message needs the coroutine scope, because
 * showSnackbar suspends. Every other branch is a direct, synchronous call into the matching
 * callback, passing the event's fields through unchanged.
 */
private fun handleEvent(
    event: MyPlaylistDetailsEvent,
    callbacks: MyPlaylistDetailsCallbacks,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    resources: Resources,
) {
    when (event) {
        is MyPlaylistDetailsEvent.Message -> scope.launch {
            // showSnackbar suspends until the snackbar is dismissed, and the host shows one at a
            // time, so each message gets its own launch and later messages wait their turn.
            snackbarHostState.showSnackbar(event.value.asString(resources))
        }
        is MyPlaylistDetailsEvent.PlayMedia -> callbacks.onPlayMedia(event.mediaId, event.browsable, event.extras)
        // DeleteSuccess and ShowDeleteConfirmation carry no data and are matched by equality
        // rather than by type check.
        MyPlaylistDetailsEvent.DeleteSuccess -> callbacks.onDeleteSuccess()
        is MyPlaylistDetailsEvent.ShareCollaborationLink -> callbacks.onShareCollaborationLink(event.shareInfo)
        is MyPlaylistDetailsEvent.ShowPlaylistMenu -> callbacks.onShowPlaylistMenu(event.options)
        is MyPlaylistDetailsEvent.ShowItemOptions -> callbacks.onShowItemOptions(event.item)
        is MyPlaylistDetailsEvent.SharePlaylistLink -> callbacks.onSharePlaylistLink(event.state)
        is MyPlaylistDetailsEvent.ShareItemLink -> callbacks.onShareItemLink(
            event.shareLink,
            event.iconUri,
            event.sticker,
            event.title,
            event.subtitle,
            event.tracking
        )
        MyPlaylistDetailsEvent.ShowDeleteConfirmation -> callbacks.onShowDeleteConfirmation()
        is MyPlaylistDetailsEvent.EditPlaylist -> callbacks.onEditPlaylist(event.mediaId)
        is MyPlaylistDetailsEvent.OpenAddSongsSheet -> callbacks.onOpenAddSongsSheet(
            event.playlistId,
            event.playlistName
        )
        is MyPlaylistDetailsEvent.NavigateToPaywall -> callbacks.onNavigateToPaywall(event.source)
        is MyPlaylistDetailsEvent.AddToPlaylist -> callbacks.onAddToPlaylist(event.mediaId)
        is MyPlaylistDetailsEvent.GoToArtist -> callbacks.onGoToArtist(event.option)
        is MyPlaylistDetailsEvent.OpenCollaborators -> callbacks.onOpenCollaborators(
            event.playlistId,
            event.playlistTitle,
            event.owner,
            event.collaborators,
            event.myPlaylist,
        )
    }
}

/**
 * Stateless layout for the whole page: it only reads state and forwards gestures through onAction
 * and onBackPressed.
 */
@Composable
private fun MyPlaylistDetailsScreen(
    state: MyPlaylistDetailsUiState,
    snackbarHostState: SnackbarHostState,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
    onBackPressed: () -> Unit,
) {
    // While loading, the app bar title is blank because no playlist data exists yet.
    val title = when (state) {
        is MyPlaylistDetailsUiState.Loading -> ""
        is MyPlaylistDetailsUiState.Content -> state.title
    }

    // contentState is null during Loading, so isRefreshing is false then and the centred spinner
    // is the only progress indicator shown.
    val contentState = state as? MyPlaylistDetailsUiState.Content
    val isRefreshing = contentState?.refreshing == true
    // The list state is created at this level so it persists when state switches from Loading to
    // Content, and so the app bar can observe the same scroll position as the list.
    val listState = rememberLazyListState()

    // Children are stacked in declaration order, so the list or spinner sits at the bottom, the
    // app bar above it, and the snackbar host on top.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { onAction(MyPlaylistDetailsIntent.Refresh) },
    ) {
        when (state) {
            is MyPlaylistDetailsUiState.Loading -> RJCircularIndicator(
                modifier = Modifier.align(Alignment.Center),
            )
            is MyPlaylistDetailsUiState.Content -> MyPlaylistDetailsContent(
                content = state,
                state = listState,
                onAction = onAction,
            )
        }

        // Drawn after the list so it overlays the scrolling content; it receives listState to
        // react to the scroll position.
        DetailsPageAppBar(
            title = title,
            listState = listState,
            onBackPressed = onBackPressed,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        // navigationBarsPadding lifts snackbars above the system navigation bar.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
        )
    }
}

/**
 * Builds the scrolling page in a fixed order: header, optional play-limit banner, action buttons,
 * optional description, optional add-songs row, then one row per track. The optional rows are
 * decided on each recomposition from the current content.
 */
@Composable
private fun MyPlaylistDetailsContent(
    content: MyPlaylistDetailsUiState.Content,
    state: LazyListState,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(bottom = RJAppTheme.dimensions.gridunit_1_5),
        verticalArrangement = Arrangement.Top,
    ) {
        item {
            MyPlaylistHeaderItem(
                content = content,
                onAction = onAction,
            )
        }

        if (content.showSelectPlayLimitBanner) {
            item {
                com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner()
            }
        }

        item {
            MyPlaylistActionsItem(content = content, onAction = onAction)
        }

        // Copied into a local so the null check below can smart-cast it to a non-null String.
        val description = content.description
        // Both null and an empty description skip the item entirely rather than leaving a blank
        // padded row.
        if (!description.isNullOrEmpty()) {
            item {
                PlaylistDescription(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
                    description
                )
            }
        }

        // Only roles with track-edit access see the add-songs row. The click forwards the playlist
        // id and title so the sheet knows its target.
        if (content.userRole.hasEditTracksAccess) {
            item {
                AddMoreSongsRow(
                    onClick = {
                        onAction(
                            MyPlaylistDetailsIntent.AddMoreSongsClicked(
                                playlistId = content.id,
                                playlistName = content.title,
                            )
                        )
                    },
                )
            }
        }

        val tracks = content.tracks
        // Each track's itemKey must be unique within the list, because LazyColumn rejects
        // duplicate keys. Stable keys also keep row state attached to the right track when the
        // list reorders.
        items(
            tracks,
            key = { track -> track.itemKey },
        ) { track ->
            MyPlaylistTrackItem(
                track,
                onAction = onAction,
            )
        }
    }
}

/**
 * Header with artwork, gradient, subtitle and owner info. The top padding equals the app bar
 * height so the artwork starts below the overlaid bar. The theme background is appended as the
 * final gradient colour, so two playlist colours become a three-stop gradient that fades into the
 * page.
 */
@Composable
private fun MyPlaylistHeaderItem(
    content: MyPlaylistDetailsUiState.Content,
    onAction: (MyPlaylistDetailsIntent) -> Unit
) {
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
            PlaylistHeaderExtraInfo(content = content, onAction = onAction)
        },
    )
}

/**
 * Shows who the playlist belongs to. With an owner, it shows the owner and collaborators block,
 * which is tappable only when there is at least one collaborator. Without an owner, it falls back
 * to the playlistBy name. If that is also null or empty, nothing is drawn.
 */
@Composable
private fun PlaylistHeaderExtraInfo(
    content: MyPlaylistDetailsUiState.Content,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
) {
    val owner = content.owner
    if (owner != null) {
        val collaborators = content.collaborators
        PlaylistCollaboratorsInfo(
            owner = owner,
            collaborators = collaborators,
            modifier = Modifier
                .height(COLLABORATORS_INFO_HEIGHT)
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
                .then(
                    if (collaborators.isNotEmpty()) Modifier.clickable {
                        // myPlaylist is true only for the OWNER role. The intent carries the full
                        // collaborator list so the next screen can show them without another
                        // lookup.
                        onAction(
                            MyPlaylistDetailsIntent.SeeAllCollaborators(
                                playlistId = content.id,
                                playlistTitle = content.title,
                                myPlaylist = content.userRole == UserRole.OWNER,
                                owner = content.owner,
                                collaborators = collaborators,
                            )
                        )
                    } else Modifier,
                )
        )
    } else {
        // Fallback used only when no owner is present.
        val playlistBy = content.playlistBy
        if (!playlistBy.isNullOrEmpty()) {
            PlaylistCollaboratorsName(
                name = playlistBy,
                modifier = Modifier
                    .height(COLLABORATORS_INFO_HEIGHT)
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Builds the action row. Play and Shuffle both start from the first track's item, so with an empty
 * track list they are shown but do nothing when tapped.
 */
@Composable
private fun MyPlaylistActionsItem(
    content: MyPlaylistDetailsUiState.Content,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
) {
    val firstItem = content.tracks.firstOrNull()?.item
    val primaryActions = persistentListOf(
        MediaAction.Play(
            onClick = {
                if (firstItem != null) onAction(MyPlaylistDetailsIntent.PlayClicked(firstItem))
            },
        ),
        MediaAction.Shuffle(
            onClick = {
                if (firstItem != null) onAction(MyPlaylistDetailsIntent.ShuffleClicked(firstItem))
            },
        ),
    )
    // listOfNotNull drops the absent buttons. For example, a non-owner whose followingState is
    // null gets only Download and More, while an owner with followingState set gets all four.
    val secondaryActions = listOfNotNull(
        content.followingState?.let {
            // The click passes the current following flag, not the desired one; the view model
            // decides which direction to toggle.
            MediaAction.Follow(
                isFollowing = it.following,
                onClick = { onAction(MyPlaylistDetailsIntent.FollowUnfollow(it.following)) },
            )
        },
        if (content.userRole == UserRole.OWNER) {
            MediaAction.AddCollaborator(
                onClick = {
                    onAction(
                        MyPlaylistDetailsIntent.AddCollaborator(
                            playlistName = content.title,
                            thumbnail = content.thumbnail,
                        )
                    )
                },
            )
        } else {
            // Only the OWNER role can add collaborators, so other roles get no button here.
            null
        },
        MediaAction.Download(
            isDownloaded = content.playlistIsSynced,
            onClick = {
                onAction(MyPlaylistDetailsIntent.DownloadClicked(content.playlistIsSynced))
            },
        ),
        MediaAction.More(
            onClick = {
                onAction(
                    MyPlaylistDetailsIntent.ShowMoreMenu(
                        playlistTitle = content.title,
                        shareLink = content.shareLink.orEmpty(),
                        thumbnail = content.thumbnail.orEmpty(),
                        artwork = content.photo,
                        topColor = content.playlistTopColor,
                        bottomColor = content.playlistBottomColor,
                        following = content.followingState?.following,
                        downloaded = content.playlistIsSynced,
                        showDelete = content.userRole.canDeletePlaylist,
                        showRename = content.userRole.canRenamePlaylist,
                        showEdit = content.userRole.hasEditTracksAccess,
                        pinStatus = content.pinStatus,
                    )
                )
            },
        ),
    )

    // Play and Shuffle are grouped at the start of the row, and the role-dependent buttons at the
    // end.
    SpacedMediaActions(
        startActions = primaryActions,
        endActions = secondaryActions.toImmutableList(),
        modifier = Modifier
            .padding(vertical = RJAppTheme.dimensions.gridunit_2)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)
            .fillMaxWidth()
            .wrapContentHeight(),
    )
}

/**
 * One track row. Tapping the row sends TrackClicked, and the trailing more button sends
 * TrackMoreOptionsClicked for the same item. The track's collaborator is also passed to the
 * trailing actions. The card background is transparent so the page background shows through.
 */
@Composable
internal fun MyPlaylistTrackItem(
    ui: MyPlaylistDetailsTrackUi,
    onAction: (MyPlaylistDetailsIntent) -> Unit,
) = MediaItemUICard(
    item = ui.item,
    backgroundColor = Color.Transparent,
    trailingIcon = {
        MediaItemCardTrailingActions(
            { onAction(MyPlaylistDetailsIntent.TrackMoreOptionsClicked(ui.item)) },
            ui.item.trackCollaborator
        )
    },
    onClick = { onAction(MyPlaylistDetailsIntent.TrackClicked(ui.item)) },
)

/**
 * Tappable row that raises the add-songs intent.
 */
@Composable
private fun AddMoreSongsRow(onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_1_5,
                vertical = RJAppTheme.dimensions.gridunit_0_75,
            ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed-size, clipped square holding the add icon, drawn on the surface-variant colour.
        Box(
            modifier = Modifier
                .size(RJAppTheme.dimensions.gridunit_7_5)
                .clip(RJAppTheme.shapes.thumbnail)
                .background(RJAppTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            RJIcon(
                icon = RJIcons.add,
                style = RJIconStyle(
                    tint = RJAppTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
        RJText(
            text = stringResource(R.string.add_more_songs),
            style = RJAppTheme.typography.titleSmall,
        )
    }
}

/**
 * Adds vertical padding on top of whatever modifier the caller passes, which already supplies
 * width and horizontal padding.
 */
@Composable
private fun PlaylistDescription(modifier: Modifier, description: String) {
    RJText(description, modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1))
}

/**
 * Maps each message to localized text. Fixed failures map to fixed strings, and pin errors are
 * resolved by a nested check. A Server message shows its own text when present and falls back to
 * the general error string when the text is null.
 */
private fun MyPlaylistDetailsMessage.asString(resource: Resources): String = when (this) {
    MyPlaylistDetailsMessage.FollowPlaylistFailed -> resource.getString(R.string.follow_playlist_error)
    MyPlaylistDetailsMessage.UnfollowPlaylistFailed -> resource.getString(R.string.unfollow_playlist_error)
    MyPlaylistDetailsMessage.DeletePlaylistFailed -> resource.getString(R.string.playlist_delete_error)
    MyPlaylistDetailsMessage.Offline -> resource.getString(R.string.offline_error_msg)
    is MyPlaylistDetailsMessage.PinError -> when (val event = event) {
        // Binding event to a local lets PinLimitReached smart-cast, so its maxPin value can be
        // formatted into the limit message.
        PinUiEvent.Common.PinFailed -> resource.getString(R.string.error_message_pin_item_failed)
        is PinUiEvent.Common.PinLimitReached -> resource.getString(
            R.string.error_message_pin_limit_reached,
            event.maxPin,
        )

        PinUiEvent.Common.UnpinFailed -> resource.getString(R.string.error_message_unpin_item_failed)
    }

    is MyPlaylistDetailsMessage.Server -> this.text
        ?: resource.getString(R.string.general_error)
}
