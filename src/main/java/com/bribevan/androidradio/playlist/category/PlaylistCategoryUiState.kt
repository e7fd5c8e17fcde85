/*
 * Models a category screen as loading, loaded items or failure, each naming its category.
 */
package com.bribevan.androidradio.playlist.category

import kotlinx.collections.immutable.ImmutableList

sealed interface PlaylistCategoryUiState {
    /**
     * Shared by every state, so the name is available in any case.
     */
    val categoryName: String

    data class Loading(
        override val categoryName: String,
    ) : PlaylistCategoryUiState

    data class Success(
        override val categoryName: String,
        val items: ImmutableList<PlaylistCategoryUiItem>,
    ) : PlaylistCategoryUiState

    data class Error(
        override val categoryName: String,
    ) : PlaylistCategoryUiState
}
