/*
 * Combines the screen data with optional navigation, single-action and error states, each
 * defaulting to null.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import com.bribevan.androidradio.ui.model.NavigationEvent
import com.bribevan.androidradio.ui.model.SingleActionState
import com.bribevan.domain.model.GenericResult

/**
 * Only data lacks a default, so each copy must carry it while the other three may stay null.
 */
data class CollaboratorsUiState(
    val data: CollaboratorsDataState,
    val navigationEvent: NavigationEvent<CollaboratorsNavigation>? = null,
    val singleActionState: SingleActionState<CollaboratorsSingleActionStates>? = null,
    val errorState: GenericResult.Error? = null,
)
