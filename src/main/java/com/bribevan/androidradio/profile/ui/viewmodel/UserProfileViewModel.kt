package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.androidradio.ui.model.DialogState

/**
 * Maps the profile load state and the current dialog into the screen's ui state.
 */
internal fun buildUiState(
    profile: ProfileLoad,
    dialogState: DialogState<UserProfileDialog>?,
): UserProfileUiState =
    when (profile) {
        // Loading and failure drop dialogState, so an open dialog vanishes until the profile loads
        // again.
        ProfileLoad.Loading -> UserProfileUiState.Loading
        ProfileLoad.Failed -> UserProfileUiState.Error
        is ProfileLoad.Loaded -> UserProfileUiState.Success(profile.content, dialogState)
    }
