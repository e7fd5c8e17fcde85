package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.ui.model.DialogState

/** UI state of the artist page: loading, error, or loaded content with an optional dialog. */
internal sealed interface ArtistPageUiState {
    data object Loading : ArtistPageUiState
    /**
     * Only the loaded state can carry a dialog; null means none is shown.
     */
    data class Success(
        val content: ArtistPageContent,
        val dialogState: DialogState<ArtistPageDialog>? = null,
    ) : ArtistPageUiState
    data object Error : ArtistPageUiState
}
