/*
 * Shows the add-song flow for one playlist. The route composable gets a coordinator view model
 * from Koin, keyed by the playlist's media id, and collects its UI state. It also wraps two
 * intents in callbacks that stay stable across recompositions. The private content composable
 * hosts a navigation graph that starts at "add_song_search" and receives the selection callback.
 * It lays a confirmation bottom sheet over the graph whenever the state carries a dialog state.
 * Confirming sends the listed item's id back to the view model as an intent, and either choice
 * closes the sheet.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.playlist.details.AddSongCoordinatorIntent
import com.bribevan.androidradio.mymusic.playlist.details.AddSongCoordinatorUiState
import com.bribevan.androidradio.mymusic.playlist.details.AddSongToPlaylistCoordinatorViewModel
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.modal.sheet.ConfirmationBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJConfirmationBottomSheetContent
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Only playlistMediaId reaches the view model factory; playlistId and playlistName are passed
 * straight through to the navigation graph.
 */
@Composable
fun AddSongToPlaylistRoute(
    playlistId: String,
    playlistName: String,
    playlistMediaId: String,
    modifier: Modifier = Modifier,
    viewModel: AddSongToPlaylistCoordinatorViewModel =
        koinViewModel(
            parameters = { parametersOf(playlistMediaId) },
        ),
) {
    // The delegate makes each new state emission recompose this route, and collection pauses while
    // the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keying remember on the view model keeps the same lambda instance across recompositions and
    // builds a new one only if a different view model is supplied.
    val onItemSelected =
        remember(viewModel) {
            {
                item: MediaItemUI.Mp3 ->
                viewModel.onIntent(
                    AddSongCoordinatorIntent.SongSelected(item),
                )
            }
        }

    // Receives the item's id as a String, as produced from the listing id when the duplicate
    // prompt is confirmed.
    val onConfirmDuplicate =
        remember(viewModel) {
            { itemId: String ->
                viewModel.onIntent(
                    AddSongCoordinatorIntent.OnAddExistingTrackConfirmed(itemId),
                )
            }
        }

    AddSongToPlaylistContent(
        uiState,
        playlistId,
        playlistName,
        onItemSelected,
        onConfirmDuplicate,
        modifier,
    )
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun AddSongToPlaylistContent(
    uiState: AddSongCoordinatorUiState,
    playlistId: String,
    playlistName: String,
    onItemSelected: (MediaItemUI.Mp3) -> Unit,
    onConfirmDuplicate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The controller and its back stack belong to this composable and are dropped when it leaves
    // composition.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "add_song_search",
        modifier = modifier.fillMaxSize(),
    ) {
        // Registers the flow's destinations and gives them the controller and the callback that
        // reports a chosen Mp3.
        addSongToPlaylistGraph(
            navController,
            onItemSelected,
            playlistId,
            playlistName,
        )
    }

    // Asks whether a song already in the playlist should be added again
    val dialogState = uiState.dialogState
    // A null dialog state means no duplicate prompt is pending, so the sheet is composed only
    // while the state holds one.
    if (dialogState != null) {
        RJModalBottomSheet(
            dialogState::dismiss,
            { dismissSheet ->
                RJConfirmationBottomSheetContent(
                    message = stringResource(R.string.already_in_playlist),
                    positiveText = stringResource(R.string.add_duplicate),
                    negativeText = stringResource(R.string.cancel),
                    onOptionSelected = { action ->
                        when (action) {
                            ConfirmationBottomSheetActions.PositiveClicked -> {
                                // The dialog value must be a MediaItemUI.Mp3 for this cast to
                                // succeed, and its listingId is turned into the String the intent
                                // expects.
                                onConfirmDuplicate((dialogState.dialog as MediaItemUI.Mp3).listingId.toString())
                                // The intent is sent before the sheet closes, so the confirmation
                                // is recorded even as the prompt goes away.
                                dismissSheet()
                            }
                            ConfirmationBottomSheetActions.NegativeClicked -> {
                                dismissSheet()
                            }
                        }
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = RJAppTheme.dimensions.gridunit_3),
                )
            },
        )
    }
}
