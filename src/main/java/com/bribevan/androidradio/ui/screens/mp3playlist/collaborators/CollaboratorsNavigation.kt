package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

/**
 * Values carried by CollaboratorsUiState.navigationEvent; both variants end this screen.
 */
sealed interface CollaboratorsNavigation {
    /**
     * Close this screen
     */
    data object Close : CollaboratorsNavigation

    /**
     * Set the result and close this screen
     */
    data object SetResult : CollaboratorsNavigation
}
