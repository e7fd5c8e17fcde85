/*
 * Holds the settings screen's display state as one immutable snapshot. Every field has a default,
 * so SettingsUiState() gives a logged-out, empty state with no dialog or running action.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.domain.model.SocialLink
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SettingsUiState(
    val profileName: String = "",
    val profileImageUrl: String? = null,
    val hasPremium: Boolean = false,
    val isLoggedIn: Boolean = false,
    val socialLinks: ImmutableList<SocialLink> = persistentListOf(),
    val debug: DebugSettings? = null,
    val actionInProgress: SettingsActionInProgressState? = null,
    val dialogState: DialogState<SettingsDialog>? = null,
)
