/*
 * Holds one playlist's id and name with its immutable list of collaborators for the collaborators
 * screen.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import kotlinx.collections.immutable.ImmutableList

data class CollaboratorsDataState(
    val collaborators: ImmutableList<PlaylistCollaborator>,
    val playlistId: String,
    val playlistName: String,
)
