/*
 * Runs a search for the query, and when the use case returns success, publishes the mapped results
 * as the Results screen mode. A null or empty query shows recent searches instead.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import com.bribevan.androidradio.backend.api.common.Task
import com.bribevan.androidradio.ui.state.UIState

internal suspend fun SearchViewModel.search(query: String?) {
    if (query.isNullOrEmpty()) {
        showRecentSearches()
        return
    }

    val searchTask = searchUseCase.search(query)

    when (searchTask) {
        is Task.Error -> {
        }
        Task.Loading -> {
        }
        is Task.Success -> {
            _state.value =
                UIState.Success(
                    SearchViewModel.ScreenMode.Results(
                        map(searchTask.data),
                    ),
                )
        }
    }
}
