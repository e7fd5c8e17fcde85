/*
 * One collaborator row: display details, a role of creator or collaborator, and the options
 * offered for that person.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import kotlinx.collections.immutable.ImmutableList

data class PlaylistCollaborator(
    val mediaId: String?,
    val thumbnail: String,
    val displayName: String,
    val role: Role,
    val actionOptions: ImmutableList<Option>,
) {

    /**
     * Option is a plain, not sealed, interface, so a when over it needs an else branch.
     */
    interface Option {
        data object LeavePlaylist : Option
        data class RemoveCollaborator(val collaborationId: String) : Option
    }

    enum class Role {
        CREATOR,
        COLLABORATOR,
    }

}
