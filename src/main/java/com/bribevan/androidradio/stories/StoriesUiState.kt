/*
 * Models the stories screen as exactly one of loading, a loaded item list, or error.
 */
package com.bribevan.androidradio.stories

import kotlinx.collections.immutable.ImmutableList

sealed interface StoriesUiState {
    data object Loading : StoriesUiState
    /**
     * isRefreshing defaults to false when not given.
     */
    data class Success(
        val items: ImmutableList<StorySelfieItem>,
        val isRefreshing: Boolean = false,
        val onClick: (Int) -> Unit,
    ) : StoriesUiState
    data object Error : StoriesUiState
}
