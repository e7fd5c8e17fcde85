/*
 * Holds the screen states for the profile page: loading, error, or loaded content.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.androidradio.ui.model.DialogState

sealed interface UserProfileUiState {
    data object Loading : UserProfileUiState

    /**
     * A null dialogState means no dialog is shown.
     */
    data class Success(
        val content: UserProfileContent,
        val dialogState: DialogState<UserProfileDialog>? = null,
    ) : UserProfileUiState

    data object Error : UserProfileUiState
}
