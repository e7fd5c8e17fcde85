package com.bribevan.androidradio.mymusic.playlist.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.usecase.PlaylistsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Owns the "duplicate check" that decides whether a selected song can be added to the playlist immediately or whether the user must be asked to confirm
 * re-adding a track that is already inside the playlist
 *
 * @param mediaId the playlist media id; the playlist id is taken from it via [extractId]
 *
 * @param useCase the use case to check for mp3 existence and to perform the add
 */
class AddSongToPlaylistCoordinatorViewModel(
    mediaId: String,
    private val useCase: PlaylistsUseCase,
) : ViewModel() {

    internal val playlistId = extractId(mediaId)

    /**
     * Non-null when a [DialogState] should be shown. Set when the selected song is already in the playlist; cleared through the dialog's callback.
     */
    private val _dialogState = MutableStateFlow<DialogState<MediaItemUI.Mp3>?>(null)

    /**
     * Started eagerly, so the state is live from construction and needs no collector. The initial
     * value is null because nothing has been selected yet.
     */
    val uiState: StateFlow<AddSongCoordinatorUiState> = _dialogState
        .map { dialogState ->
            AddSongCoordinatorUiState(dialogState = dialogState)
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            AddSongCoordinatorUiState(dialogState = _dialogState.value),
        )

    fun onIntent(intent: AddSongCoordinatorIntent) {
        // Each intent runs in its own coroutine, so two quick selections can check and add
        // concurrently.
        when (intent) {
            /* user selected a song */
            is AddSongCoordinatorIntent.SongSelected ->
                viewModelScope.launch {
                    val selectedItem = intent.item
                    val isInPlaylist = this@AddSongToPlaylistCoordinatorViewModel.useCase.isInPlaylist(
                        playlistId = playlistId,
                        playlistItemId = selectedItem.listingId
                    )

                    if (isInPlaylist) {
                        // already in the playlist, the user has to confirm re-adding it
                        _dialogState.value = DialogState(selectedItem) {
                            // Dismissing only hides the dialog. A later SongSelected for another
                            // duplicate replaces the current state.
                            _dialogState.value = null
                        }
                    } else {
                        // The existence check receives listingId as is, while the add receives its
                        // string form.
                        addSong(selectedItem.listingId.toString())
                    }
                }

            /* user confirmed re-adding the track */
            is AddSongCoordinatorIntent.OnAddExistingTrackConfirmed ->
                viewModelScope.launch {
                    // This path skips the duplicate check and leaves the dialog state as it is.
                    // The dialog's own callback is what clears it.
                    addSong(intent.itemId)
                }
        }
    }

    /**
     * Adds the mp3 to this playlist.
     */
    private suspend fun addSong(mp3Id: String) {
        useCase.addMp3ToPlaylist(
            playlistId = playlistId,
            mp3Id = mp3Id
        )
    }
}
