/*
 * Shows the playlist edit screen and turns each user action into an EditPlaylistIntent for the
 * view model. EditPlaylistScreenRoot collects the view model's state and one-off events. It passes
 * the state to a stateless screen that shows a spinner while loading and the editor once content
 * arrives. The editor is one reorderable list, topped by an editable header only when the user's
 * role allows it. A remove-selected bar or an add button sits below, depending on whether any
 * tracks are selected. Every value the editor shows comes back from the view model, so nothing
 * changes on screen until the view model emits new state.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.nowplaying.composables.AlbumArtwork
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.switch_.RJSwitch
import com.bribevan.core.designsystem.text.RJInlineTextField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.list.RJReorderableLazyColumn
import com.bribevan.core.ui.list.rememberReorderableLazyListState
import com.bribevan.core.utils.android.layout.none
import com.bribevan.domain.model.canEditPlaylistInfo
import com.bribevan.domain.model.UserRole
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@Composable
fun EditPlaylistScreenRoot(
    viewModel: EditPlaylistViewModel,
    onChangeCoverClicked: (hasCoverPhoto: Boolean) -> Unit,
    onSaveSuccess: () -> Unit,
    onAddClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state emitted in the background
    // is only drawn once the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val snackBarHostState = remember { SnackbarHostState() }

    val scope = rememberCoroutineScope()
    // The messages are resolved here in composition because stringResource is composable and
    // cannot be called from the event lambda or the coroutine that shows the snackbar.
    val cropErrorMessage = stringResource(R.string.crop_photo_err)
    val playlistNameRequiredMsg = stringResource(R.string.playlist_name_req)
    val generalErrorMsg = stringResource(R.string.general_error)

    // Each event from uiEvents is handled once. SaveSuccess navigates straight away, and the error
    // events launch showSnackbar in the remembered scope because it suspends until the snackbar is
    // dismissed. Every SomethingWentWrongError, whatever it carries, shows the same generic
    // message.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event: EditPlaylistEvent ->
        when (event) {
            EditPlaylistEvent.SaveSuccess -> onSaveSuccess()
            EditPlaylistEvent.CropPhotoError -> scope.launch {
                snackBarHostState.showSnackbar(cropErrorMessage)
            }

            EditPlaylistEvent.PlaylistNameRequired -> scope.launch {
                snackBarHostState.showSnackbar(playlistNameRequiredMsg)
            }

            is EditPlaylistEvent.SomethingWentWrongError -> scope.launch {
                snackBarHostState.showSnackbar(generalErrorMsg)
            }
        }
    })

    // The view model's onIntent is passed as a method reference, so the screen below never holds
    // the view model itself and previews can pass a no-op lambda.
    EditPlaylistScreen(
        uiState = uiState,
        snackbarHostState = snackBarHostState,
        onIntent = viewModel::onIntent,
        onBackPressed = onBackPressed,
        onChangeCoverClicked = onChangeCoverClicked,
        onAddClicked = onAddClicked,
    )
}

@Composable
private fun EditPlaylistScreen(
    uiState: EditPlaylistUiState,
    snackbarHostState: SnackbarHostState,
    onIntent: (EditPlaylistIntent) -> Unit,
    onBackPressed: () -> Unit,
    onChangeCoverClicked: (hasCoverPhoto: Boolean) -> Unit,
    onAddClicked: () -> Unit,
) {
    // Loading and Content are the two states handled here; only Content carries the data the
    // editor needs.
    when (uiState) {
        EditPlaylistUiState.Loading -> EditPlaylistScreenLoading()
        is EditPlaylistUiState.Content -> EditPlaylistScreenContent(
            content = uiState,
            snackbarHostState = snackbarHostState,
            onIntent = onIntent,
            onBackPressed = onBackPressed,
            onChangeCoverClicked = onChangeCoverClicked,
            onAddClicked = onAddClicked,
        )
    }
}

@Composable
internal fun EditPlaylistScreenLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = RJAppTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        RJCircularIndicator()
    }
}

@Composable
internal fun EditPlaylistScreenContent(
    content: EditPlaylistUiState.Content,
    snackbarHostState: SnackbarHostState,
    onIntent: (EditPlaylistIntent) -> Unit,
    onBackPressed: () -> Unit,
    onChangeCoverClicked: (hasCoverPhoto: Boolean) -> Unit,
    onAddClicked: () -> Unit,
) {
    val playlistDetails = content.playlistDetails
    val pendingChanges = content.pendingChanges
    val tracks = content.tracks
    val selectedTrackKeys = content.selectedIds
    val isSaving = content.saving

    // This one flag decides both whether the header row exists and the index offset below; the two
    // must stay in step.
    val canEditPlaylist = playlistDetails.userRole.canEditPlaylistInfo
    val focusManager = LocalFocusManager.current
    // The header takes the first list slot when it is shown
    val indexOffset = if (canEditPlaylist) 1 else 0
    // The reorderable list reports raw lazy-list indices, which count the header row. Example:
    // with the header shown, dragging from list index 3 to index 1 sends MoveTrack(2, 0), which
    // are track positions. Without the header, the indices pass through unchanged.
    val reorderableListState = rememberReorderableLazyListState { from, to ->
        onIntent(EditPlaylistIntent.MoveTrack(from - indexOffset, to - indexOffset))
    }

    // While saving, this handler consumes system back so the user cannot leave mid-save. When it
    // is disabled, back falls through to the other handlers as usual.
    BackHandler(enabled = isSaving) { /* no-op while saving */ }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = RJAppTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Top app bar
            val titleScreen = stringResource(R.string.title_screen_edit_playlist)
            // The up arrow is ignored while saving. The save action first clears focus, which
            // closes the keyboard, then sends DoneClicked with the input built from the current
            // content. The action is disabled while a save runs and emphasized while
            // hasUnsavedChanges is true.
            RJTopAppBar(
                title = titleScreen,
                onUpClicked = {
                    if (!isSaving) onBackPressed()
                },
                actions = persistentListOf(
                    AppBarAction.IconAction(
                        iconRes = com.bribevan.core.designsystem.R.drawable.ic_check,
                        contentDescriptionRes = R.string.save,
                        onClick = {
                            focusManager.clearFocus()
                            onIntent(EditPlaylistIntent.DoneClicked(content.toSaveInput()))
                        },
                        enabled = !isSaving,
                        emphasized = content.hasUnsavedChanges,
                    )
                ),
                windowInsets = WindowInsets.none,
            )
            // The list takes all vertical space left between the app bar and the optional remove
            // bar. The bottom content padding adds scroll room under the last track, where the
            // snackbar and add button overlay the list.
            RJReorderableLazyColumn(
                state = reorderableListState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f)
                    .background(color = RJAppTheme.colorScheme.background),
                contentPadding = PaddingValues(
                    bottom = RJAppTheme.dimensions.gridunit_3_5 + RJAppTheme.dimensions.gridunit_6
                ),
                verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
            ) {
                // The header is list item 0 only in this case, which is what indexOffset assumes.
                if (canEditPlaylist) {
                    item {
                        PlaylistHeader(
                            state = playlistDetails,
                            changes = pendingChanges,
                            onTitleChanged = { title -> onIntent(EditPlaylistIntent.TitleChanged(title)) },
                            onDescriptionChanged = { desc -> onIntent(EditPlaylistIntent.DescriptionChanged(desc)) },
                            onChangeCoverClicked = {
                                onChangeCoverClicked(
                                    playlistDetails.hasCustomPhoto
                                )
                            },
                            onTogglePlaylistPrivatePublic = { onIntent(EditPlaylistIntent.TogglePlaylistPrivatePublic) },
                        )
                    }
                }
                // Rows are keyed by itemKey. Compose rejects duplicate keys in a lazy list, and
                // stable keys let a dragged row keep its identity while it moves.
                items(
                    count = tracks.size,
                    key = { index -> tracks[index].itemKey },
                ) { index ->
                    EditPlaylistTrackItem(
                        scope = this,
                        index = index,
                        items = tracks,
                        selectedIds = selectedTrackKeys,
                        reorderableState = reorderableListState,
                        onIntent = onIntent,
                    )
                }
            }
            // The remove bar expands under the list only while at least one track is selected.
            AnimatedVisibility(
                visible = selectedTrackKeys.isNotEmpty(),
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Keeps the last count so the bar text stays stable while it animates out
                val lastNonZeroSize = remember { mutableIntStateOf(selectedTrackKeys.size) }
                // The count is updated only while the selection is non-empty. Example: after
                // selecting 3 tracks and then clearing them, the bar shrinks away still reading 3
                // instead of flashing 0.
                if (selectedTrackKeys.isNotEmpty()) {
                    lastNonZeroSize.intValue = selectedTrackKeys.size
                }

                RemoveSelectedTracksBar(
                    selectedCount = lastNonZeroSize.intValue,
                    onRemoveClicked = { onIntent(EditPlaylistIntent.DeleteSelectedTracks) },
                )
            }
        }
        // The snackbar host is drawn over the list at the bottom center of the outer Box, not
        // inside the Column, so it doesn't push content up.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
        // The add button scales in only when nothing is selected, so it swaps places with the
        // remove bar as the selection empties or fills.
        AnimatedVisibility(
            visible = selectedTrackKeys.isEmpty(),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(RJAppTheme.dimensions.gridunit_2),
            enter = scaleIn(),
            exit = scaleOut(),
        ) {
            AddSongsButton(onAddClicked)
        }
        // The blocking indicator is the last child of the Box, so it draws over everything else
        // while a save is in progress.
        if (isSaving) {
            RJBlockingLoadingIndicator()
        }
    }
}

@Composable
private fun AddSongsButton(onClick: () -> Unit) {
    // Circular floating button in the theme's primary colors; the click goes straight to the
    // caller's onAddClicked.
    FloatingActionButton(
        onClick = onClick,
        shape = CircleShape,
        containerColor = RJAppTheme.colorScheme.primary,
        contentColor = RJAppTheme.colorScheme.onPrimary,
    ) {
    }
}

@Composable
private fun RemoveSelectedTracksBar(selectedCount: Int, onRemoveClicked: () -> Unit) {
    // Full-width button whose click sends DeleteSelectedTracks; which tracks are removed is
    // decided by the view model's selection, not by this composable.
    RJButton(
        onClick = onRemoveClicked,
        modifier = Modifier
            .fillMaxWidth()
            .padding(RJAppTheme.dimensions.gridunit_2),
    ) {
        // The selected count is formatted into the remove_selected_count string resource.
        RJText(
            text = stringResource(R.string.remove_selected_count, selectedCount),
            color = RJAppTheme.colorScheme.onPrimary,
            style = RJAppTheme.typography.buttonMedium,
        )
    }
}

@Composable
private fun PlaylistPublicSwitch(
    isPrivate: Boolean,
    onCheckChanged: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = RJAppTheme.dimensions.gridunit_1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val playlistPrivateHintStyle = RJAppTheme.typography.bodyMedium.copy(
            color = RJAppTheme.colorScheme.textPrimary
        )
        // The hint text takes all width the switch doesn't use, so the switch stays at the row's
        // end.
        RJText(
            text = stringResource(R.string.playlist_public_hint),
            modifier = Modifier.weight(1f),
            style = playlistPrivateHintStyle,
        )
        RJSwitch(
            checked = !isPrivate,
            onCheckedChange = { onCheckChanged() },
        )
    }
}

@Composable
private fun PlaylistHeader(
    state: PlaylistDetailsState,
    changes: PendingPlaylistChanges?,
    onTitleChanged: (String) -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onChangeCoverClicked: () -> Unit,
    onTogglePlaylistPrivatePublic: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The artwork follows a fixed precedence: a requested cover removal wins, then a newly
        // picked image, then the stored photo. Example: removeCover true with an artworkUri also
        // set gives null, so the placeholder icon shows.
        val artworkUri = if (changes != null) {
            when {
                changes.removeCover -> null
                changes.artworkUri != null -> changes.artworkUri
                else -> Uri.parse(state.photo)
            }
        } else {
            Uri.parse(state.photo)
        }
        EditPlaylistArtwork(
            artworkUrl = artworkUri,
            onChangeCoverClicked = onChangeCoverClicked,
            modifier = Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_1)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1_75),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both text fields are driven by changes. Each keystroke goes out as an intent, and
            // the new text appears once the view model writes it back into pendingChanges.
            RJInlineTextField(
                value = changes?.name ?: "",
                placeholderRes = R.string.name,
                onValueChange = onTitleChanged,
            )
            RJInlineTextField(
                value = changes?.desc ?: "",
                placeholderRes = R.string.description,
                onValueChange = onDescriptionChanged,
            )
            // isPrivatePlaylist defaults to false when there are no pending changes, so the switch
            // then shows public.
            PlaylistPublicSwitch(
                isPrivate = changes?.isPrivatePlaylist ?: false,
                onCheckChanged = onTogglePlaylistPrivatePublic
            )
        }
    }
}

@Composable
fun EditPlaylistArtwork(
    artworkUrl: Uri?,
    onChangeCoverClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .clickable { onChangeCoverClicked() },
        contentAlignment = Alignment.Center,
    ) {
        // The image or icon is passed as AlbumArtwork's content at a fixed size; the icon is
        // smaller than the tile so it sits inside it.
        AlbumArtwork(
            uri = artworkUrl,
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_19),
        ) {
            if (artworkUrl != null) {
                // Crop scaling fills the square tile, trimming the edges of non-square images
                // instead of letting them.
                LazyImage(
                    url = artworkUrl,
                    contentDescription = stringResource(R.string.playlist_cover_content_desc),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                RJIcon(
                    icon = R.drawable.ic_playlist,
                    contentDescription = stringResource(R.string.playlist_cover_content_desc),
                    modifier = Modifier.size(RJAppTheme.dimensions.gridunit_15),
                )
            }
        }
        // Declared after the artwork so it draws over it; the scrim circle keeps the edit icon
        // visible on light covers.
        Box(
            modifier = Modifier
                .background(color = RJAppTheme.colorScheme.sheetScrim, shape = CircleShape)
                .size(RJAppTheme.dimensions.gridunit_6),
            contentAlignment = Alignment.Center,
        ) {
            RJIcon(
                icon = R.drawable.ic_edit_photo,
                contentDescription = stringResource(R.string.change_playlist_cover_content_desc),
                modifier = Modifier.size(RJAppTheme.dimensions.gridunit_4),
            )
        }
    }
}

@Preview
@Composable
private fun EditPlaylistLoadingPreview() {
    // Previews the spinner state in the app theme.
    RJAppTheme {
        EditPlaylistScreenLoading()
    }
}

@Preview
@Composable
private fun EditPlaylistContentPreview() {
    RJAppTheme {
        // Previews the editor with nothing selected, so the add button shows and the remove bar is
        // hidden.
        EditPlaylistScreenContent(
            content = previewContentState(selectedIds = persistentSetOf()),
            snackbarHostState = SnackbarHostState(),
            onIntent = {},
            onBackPressed = {},
            onChangeCoverClicked = {},
            onAddClicked = {},
        )
    }
}

@Preview
@Composable
private fun EditPlaylistTrackSelectedPreview() {
    RJAppTheme {
        // Selecting key "1", the single preview track's itemKey, marks that row as selected and
        // shows the remove bar with a count of 1.
        EditPlaylistScreenContent(
            content = previewContentState(selectedIds = persistentSetOf("1")),
            snackbarHostState = SnackbarHostState(),
            onIntent = {},
            onBackPressed = {},
            onChangeCoverClicked = {},
            onAddClicked = {},
        )
    }
}

/**
 * Builds a fixed Content with an owner role, so the header is shown. It has one track whose
 * itemKey is "1", and pending changes that mirror the original description and privacy values.
 * Callers choose only the selection.
 */
internal fun previewContentState(
    selectedIds: ImmutableSet<String>,
): EditPlaylistUiState.Content {
    return EditPlaylistUiState.Content(
        playlistDetails = PlaylistDetailsState(
            id = "123",
            photo = "",
            title = "Late Night Mix",
            hasCustomPhoto = true,
            userRole = UserRole.OWNER,
            followersCount = 42,
            durationInSeconds = 3600.0,
            lastUpdateDate = "May 5, 2026",
            playlistBgColor = "#1C1C1C",
        ),
        originalDesc = "A preview playlist description",
        originalIsPrivatePlaylist = false,
        originalMp3ItemIds = listOf<Long>(1).toImmutableList(),
        pendingChanges = PendingPlaylistChanges(
            name = "Late Night Mix",
            desc = "A preview playlist description",
            isPrivatePlaylist = false,
            removeCover = false,
        ),
        tracks = listOf(
            EditPlaylistTrack(
                item = MediaItemUI.Mp3(
                    1L,
                    1,
                    "mp3playlist/123|1",
                    null,
                    false,
                    true,
                    false,
                    null,
                    1,
                    "#1C1C1C",
                    "#121212",
                    "Radio Javan",
                    "Preview Song",
                    listOf("Radio Javan").toImmutableList(),
                    null,
                ),
                itemKey = "1",
                mediaId = "mp3playlist/123|1"
            )
        ).toImmutableList(),
        selectedIds = selectedIds,
    )
}
