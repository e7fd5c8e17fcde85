/*
 * Single-action states for the screen; the only state so far carries the collaborator whose
 * more-options sheet to show.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

sealed interface CollaboratorsSingleActionStates {

    data class DisplayMoreOptionsSheet(
        val collaborator: PlaylistCollaborator,
    ) : CollaboratorsSingleActionStates

}
