/*
 * Loads suggested songs for one playlist and exposes them as UI state, hiding any song the user
 * picks. A refresh trigger drives a fetch flow. That flow is combined with the set of picked ids
 * through generateState and held in uiState, which is collected from construction. A click reports
 * the pick as a one-off event and adds its id to that set, and Retry runs the fetch again.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.usecase.PlaylistsUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class SuggestedSongsPickerViewModel(
    savedStateHandle: SavedStateHandle,
    private val useCase: PlaylistsUseCase,
) : ViewModel(), SideEffect<SuggestedSongsPickerEvent> by ChannelSideEffect() {

    /**
     * Construction throws IllegalArgumentException when this saved-state key is absent.
     */
    private val playlistHashId: String = requireNotNull(savedStateHandle["playlist_hash_id"])

    /**
     * One buffer slot lets tryEmit succeed without suspending while the collector is busy, but a
     * further retry made while the slot is still full is dropped.
     */
    private val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val removedIds = MutableStateFlow<Set<Int>>(emptySet())

    // Each refresh first emits null, then the fetched result.
    private val fetchResult: Flow<NetworkResult<List<Mp3>>?> = refreshRequests
        .onStart { emit(Unit) }
        .transformLatest {
            emit(null)
            // transformLatest cancels this fetch if a retry arrives before it returns.
            emit(useCase.getSuggestedSongs(playlistHashId))
        }

    val uiState: StateFlow<SuggestedSongsPickerUiState> =
        combine(fetchResult, removedIds) { result, removed -> generateState(result, removed) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, SuggestedSongsPickerUiState.Loading)

    fun onIntent(intent: SuggestedSongsPickerIntent) {
        when (intent) {
            is SuggestedSongsPickerIntent.OnItemClicked -> onItemClicked(intent.item)
            SuggestedSongsPickerIntent.Retry -> retry()
        }
    }

    private fun onItemClicked(item: MediaItemUI.Mp3) {
        sendEvent(SuggestedSongsPickerEvent.ItemSelected(item))
        // Picked ids are never cleared, so a picked song stays hidden after a retry too.
        removedIds.update { it + item.id }
    }

    private fun retry() {
        refreshRequests.tryEmit(Unit)
    }
}
