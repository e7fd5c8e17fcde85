/*
 * Models the Loading, Error and Success states as a sealed hierarchy. Every state carries the list
 * type and optional user name, so these are readable whatever the state, but only Success holds
 * content.
 */
package com.bribevan.androidradio.profile.usersmediaitems

sealed interface UsersMediaItemsUiState {
    val type: UsersMediaItemsViewModel.Type
    val userName: String?

    data class Loading(
        override val type: UsersMediaItemsViewModel.Type,
        override val userName: String?,
    ) : UsersMediaItemsUiState

    data class Error(
        override val type: UsersMediaItemsViewModel.Type,
        override val userName: String?,
    ) : UsersMediaItemsUiState

    data class Success(
        override val type: UsersMediaItemsViewModel.Type,
        override val userName: String?,
        val content: UsersMediaItemsContent,
    ) : UsersMediaItemsUiState
}
