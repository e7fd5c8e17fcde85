/*
 * Builds the edit-playlist route: it collects the view model's UI state, draws the screen root
 * inside safe-drawing insets, and overlays up to two modal sheets. User actions become
 * EditPlaylistIntent values passed to viewModel.onIntent. The add-songs sheet's visibility is
 * local saveable state. The dialog sheet's visibility comes from the dialogState held in the view
 * model's Content state. The preview functions at the end render each dialog variant of
 * EditPlaylistBottomSheet in light and dark themes.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.changephoto.domain.ChangePhotoBottomSheetActions
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoBottomSheetContent
import com.bribevan.androidradio.mymusic.playlist.addsong.addSongToPlaylistGraph
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.modal.sheet.ConfirmationBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJConfirmationBottomSheetContent

import kotlinx.collections.immutable.toImmutableList

@Composable
fun EditPlaylistRoute(
    viewModel: EditPlaylistViewModel,
    playlistId: String,
    onChangePhotoSelected: () -> Unit,
    onSaveSuccess: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This is null whenever the state is not Content, and then both the playlist name and the
    // dialog sheet below fall back to their empty cases.
    val contentState = uiState as? EditPlaylistUiState.Content

    // rememberSaveable keeps the sheet open across configuration changes, and this flag is never
    // sent to the view model.
    var isAddSongsSheetVisible by rememberSaveable { mutableStateOf(false) }
    // Remembered with no keys, so every recomposition passes the same lambda instance to the
    // screen root.
    val onShowAddSongsSheet = remember { { isAddSongsSheetVisible = true } }

    // Safe-drawing insets keep the screen content clear of system bars and cutouts.
    Box(
        modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.TopStart,
    ) {
        EditPlaylistScreenRoot(
            viewModel = viewModel,
            onBackPressed = onBackPressed,
            onSaveSuccess = onSaveSuccess,
            onChangeCoverClicked = remember(viewModel) {
                { hasCustomPhoto ->
                    viewModel.onIntent(
                        EditPlaylistIntent.ChangeCoverClicked(
                            hasCustomPhoto = hasCustomPhoto,
                        ),
                    )
                }
            },
            onAddClicked = onShowAddSongsSheet,
        )
    }

    // The sheet stays composed while the flag is true, and its onDismiss sets the flag back to
    // false, which removes it.
    if (isAddSongsSheetVisible) {
        AddSongsBottomSheet(
            playlistId = playlistId,
            playlistName = contentState?.playlistName.orEmpty(),
            onItemSelected = remember(viewModel) {
                { track -> viewModel.onIntent(EditPlaylistIntent.TrackSelected(track)) }
            },
            onDismiss = remember { { isAddSongsSheetVisible = false } },
        )
    }

    val dialogState = contentState?.dialogState
    // The dialog sheet appears only when the Content state carries a non-null dialogState.
    if (dialogState != null) {
        EditPlaylistBottomSheet(
            state = dialogState,
            onChangePhotoSelected = onChangePhotoSelected,
            onRemovePhotoSelected = remember(viewModel) {
                { viewModel.onIntent(EditPlaylistIntent.RemoveCover) }
            },
            onConfirmDuplicateTrackAddition = remember(viewModel) {
                { track -> viewModel.onIntent(EditPlaylistIntent.ConfirmDuplicateTrackAddition(track)) }
            },
        )
    }
}

/**
 * Hosts a nested navigation graph inside a modal sheet, with its own NavController that is
 * separate from the caller's navigation.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun AddSongsBottomSheet(
    playlistId: String,
    playlistName: String,
    onItemSelected: (MediaItemUI.Mp3) -> Unit,
    onDismiss: () -> Unit,
) {
    RJModalBottomSheet(
        onDismiss,
        {
            // Created within the sheet content, so the controller and its back stack belong to
            // that content's composition.
            val nestedNavController = rememberNavController()
            NavHost(
                navController = nestedNavController,
                startDestination = "add_song_search",
                modifier = Modifier.fillMaxSize(),
                builder = remember(nestedNavController, onItemSelected, playlistId, playlistName) {
                    {
                        addSongToPlaylistGraph(
                            navController = nestedNavController,
                            onItemSelected = onItemSelected,
                            playlistHashId = playlistId,
                            playlistName = playlistName,
                        )
                    }
                },
            )
        },
    )
}

/**
 * Chooses the sheet body from the type of state.dialog: change-photo options or a duplicate-track
 * confirmation. Each option sends its callback first and then calls the dismiss lambda that
 * RJModalBottomSheet passes to the content.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun EditPlaylistBottomSheet(
    state: DialogState<EditPlaylistDialogStates>,
    onChangePhotoSelected: () -> Unit,
    onRemovePhotoSelected: () -> Unit,
    onConfirmDuplicateTrackAddition: (MediaItemUI.Mp3) -> Unit,
) {
    RJModalBottomSheet(
        remember(state) { state::dismiss },
        { dismiss ->
            when (val dialog = state.dialog) {
                is EditPlaylistDialogStates.ShowChangePhotoOptions -> {
                    ChangePhotoBottomSheetContent(
                        showRemoveOption = dialog.hasCustomPhoto,
                        onOptionSelected = remember(onChangePhotoSelected, onRemovePhotoSelected, dismiss) {
                            { action: ChangePhotoBottomSheetActions ->
                                when (action) {
                                    // Change hands control to the caller's callback and then
                                    // closes the sheet.
                                    ChangePhotoBottomSheetActions.ChangeClicked -> {
                                        onChangePhotoSelected()
                                        dismiss()
                                    }

                                    // Remove sends the RemoveCover intent through the route's
                                    // callback before the sheet closes.
                                    ChangePhotoBottomSheetActions.RemoveClicked -> {
                                        onRemovePhotoSelected()
                                        dismiss()
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = RJAppTheme.dimensions.gridunit_3),
                    )
                }

                is EditPlaylistDialogStates.ShowDuplicateTrackConfirmation -> {
                    RJConfirmationBottomSheetContent(
                        message = stringResource(R.string.already_in_playlist),
                        positiveText = stringResource(R.string.add_duplicate),
                        negativeText = stringResource(R.string.cancel),
                        onOptionSelected = remember(onConfirmDuplicateTrackAddition, dialog, dismiss) {
                            { action: ConfirmationBottomSheetActions ->
                                when (action) {
                                    ConfirmationBottomSheetActions.PositiveClicked -> {
                                        // Confirming forwards the duplicate track, which becomes a
                                        // ConfirmDuplicateTrackAddition intent in the route.
                                        onConfirmDuplicateTrackAddition(dialog.track)
                                        dismiss()
                                    }

                                    // Cancel only closes the sheet and sends no intent, so the
                                    // duplicate track is not added.
                                    ConfirmationBottomSheetActions.NegativeClicked -> dismiss()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = RJAppTheme.dimensions.gridunit_3),
                    )
                }
            }
        },
    )
}

/**
 * Supplies a fixed sample track for the previews, with the image URL, share link and credit tags
 * left null.
 */
internal fun previewTrack(): MediaItemUI.Mp3 = MediaItemUI.Mp3(
    listingId = 1L,
    id = 1,
    mediaId = "mp3/1",
    imageUrl = null,
    isDownloaded = false,
    isAddedToMyMusic = false,
    isExplicitContent = false,
    shareLink = null,
    topGradient = "#1C1C1C",
    bottomGradient = "#121212",
    artist = "Radio Javan",
    song = "Preview Song",
    artistTags = listOf("Radio Javan").toImmutableList(),
    creditTags = null,
)

/**
 * Renders the duplicate-track confirmation in both light and dark themes.
 */
@PreviewLightDark
@Composable
private fun EditPlaylistDuplicateTrackBottomSheetPreview() {
    RJPreviewAppTheme {
        EditPlaylistBottomSheet(
            state = DialogState(
                dialog = EditPlaylistDialogStates.ShowDuplicateTrackConfirmation(
                    track = previewTrack(),
                ),
            ),
            onChangePhotoSelected = {},
            onRemovePhotoSelected = {},
            onConfirmDuplicateTrackAddition = {},
        )
    }
}

/**
 * Renders the change-photo options with the remove option visible, because hasCustomPhoto is true.
 */
@PreviewLightDark
@Composable
private fun EditPlaylistChangePhotoWithRemoveBottomSheetPreview() {
    RJPreviewAppTheme {
        EditPlaylistBottomSheet(
            state = DialogState(
                dialog = EditPlaylistDialogStates.ShowChangePhotoOptions(
                    hasCustomPhoto = true,
                ),
            ),
            onChangePhotoSelected = {},
            onRemovePhotoSelected = {},
            onConfirmDuplicateTrackAddition = {},
        )
    }
}

/**
 * Renders the change-photo options without the remove option, because hasCustomPhoto is false.
 */
@PreviewLightDark
@Composable
private fun EditPlaylistChangePhotoWithoutRemoveBottomSheetPreview() {
    RJPreviewAppTheme {
        EditPlaylistBottomSheet(
            state = DialogState(
                dialog = EditPlaylistDialogStates.ShowChangePhotoOptions(
                    hasCustomPhoto = false,
                ),
            ),
            onChangePhotoSelected = {},
            onRemovePhotoSelected = {},
            onConfirmDuplicateTrackAddition = {},
        )
    }
}
