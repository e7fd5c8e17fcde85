/*
 * Models the screen as loading, failed, or loaded; only Success holds content, and its dialog
 * state defaults to null.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import com.bribevan.androidradio.ui.model.DialogState

sealed interface PodcastShowUiState {
    data object Loading : PodcastShowUiState
    data object Error : PodcastShowUiState
    data class Success(
        val content: PodcastShowContent,
        val allEpisodesDownloaded: Boolean,
        val dialogState: DialogState<PodcastShowDialog>? = null,
    ) : PodcastShowUiState
}
