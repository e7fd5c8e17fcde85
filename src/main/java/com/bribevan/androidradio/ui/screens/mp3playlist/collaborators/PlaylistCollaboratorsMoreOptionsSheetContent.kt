/*
 * Shows the bottom-sheet menu of actions for one playlist collaborator and reports the chosen
 * action back to the caller. The collaborator's action options become sheet rows with localized
 * titles, each carrying a PlaylistCollaboratorsMoreActions value. When a row is picked, that value
 * is mapped back to the matching PlaylistCollaborator.Option, keeping the collaborationId, and
 * passed to onOptionClick. The header shows the display name and the thumbnail parsed as a Uri.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.toImmutableList

@Composable
fun PlaylistCollaboratorsMoreOptionsSheetContent(
    collaborator: PlaylistCollaborator,
    onOptionClick: (PlaylistCollaborator.Option) -> Unit,
) {
    // The context is read from the composition so provideMenuOptions can resolve row titles from
    // string resources.
    val context = LocalContext.current
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.Profile(
            name = collaborator.displayName,
            thumbnail = Uri.parse(collaborator.thumbnail),
        ),
        options = collaborator.actionOptions
            .provideMenuOptions(context)
            .toImmutableList(),
        onOptionSelected = { option: PlaylistCollaboratorsMoreActions ->
            when (option) {
                PlaylistCollaboratorsMoreActions.LeavePlaylist -> {
                    onOptionClick(PlaylistCollaborator.Option.LeavePlaylist)
                }

                is PlaylistCollaboratorsMoreActions.RemoveCollaborator -> {
                    // The row's collaborationId is wrapped back into the option type the caller
                    // expects, so the id survives the round trip.
                    onOptionClick(PlaylistCollaborator.Option.RemoveCollaborator(option.collaborationId))
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1)
            .padding(bottom = RJAppTheme.dimensions.gridunit_3)
    )
}

/**
 * Maps each option to one row, keeping order and size; an option other than LeavePlaylist or
 * RemoveCollaborator makes error throw an IllegalStateException during composition.
 */
private fun List<PlaylistCollaborator.Option>.provideMenuOptions(context: Context): List<RJBottomSheetOption<PlaylistCollaboratorsMoreActions>> {
    return this.map { option ->
        when (option) {
            PlaylistCollaborator.Option.LeavePlaylist -> {
                RJBottomSheetOption(
                    title = context.getString(R.string.playlist_collaborator_leave),
                    action = PlaylistCollaboratorsMoreActions.LeavePlaylist,
                    icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_delete),
                )
            }

            is PlaylistCollaborator.Option.RemoveCollaborator -> {
                // Shares the delete icon with the leave row; only the title and the id-bearing
                // action differ.
                RJBottomSheetOption(
                    title = context.getString(R.string.playlist_collaborator_remove),
                    action = PlaylistCollaboratorsMoreActions.RemoveCollaborator(
                        collaborationId = option.collaborationId
                    ),
                    icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_delete),
                )
            }

            else -> error("No menu row for $option")
        }
    }
}
