/*
 * Holds the all-events screen state as a StateFlow that starts at Loading and is replaced by the
 * mapped repository result, fetched once on creation and again on each retry.
 */
package com.bribevan.androidradio.event.ui.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.event.ui.mapper.toAllEventsListState
import com.bribevan.domain.repository.EventsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AllEventsViewModel(
    private val repository: EventsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<AllEventsState>(AllEventsState.Loading)
    val uiState: StateFlow<AllEventsState> = _uiState.asStateFlow()

    init {
        fetchEvents()
    }

    private fun fetchEvents() {
        viewModelScope.launch {
            // Resetting to Loading first means a retry after an error shows loading again until
            // the new result arrives.
            _uiState.value = AllEventsState.Loading
            _uiState.value = repository.getAllEvents().toAllEventsListState()
        }
    }

    fun retry() {
        fetchEvents()
    }
}
