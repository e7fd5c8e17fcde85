/*
 * Sealed bottom-sheet menu actions named like Option's two cases, so a when over them needs no
 * else; RemoveCollaborator keeps the collaboration id.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

internal sealed interface PlaylistCollaboratorsMoreActions : RJMenuBottomSheetAction {

    data object LeavePlaylist : PlaylistCollaboratorsMoreActions
    data class RemoveCollaborator(val collaborationId: String) : PlaylistCollaboratorsMoreActions

}
