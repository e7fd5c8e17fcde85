package com.bribevan.androidradio.settings.ui.viewmodel

import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.domain.model.SocialLink
import kotlinx.collections.immutable.ImmutableList

/**
 * A null debug, actionInProgress or dialogState each means that part of the screen is absent.
 */
data class SettingsUiState(
    val profileName: String,
    val profileImageUrl: String?,
    val hasPremium: Boolean,
    val isLoggedIn: Boolean,
    val socialLinks: ImmutableList<SocialLink>,
    val debug: DebugSettings?,
    val actionInProgress: SettingsActionInProgressState?,
    val dialogState: DialogState<SettingsDialog>?,
)
