/*
 * Maps a domain track collaborator to a UI model, carrying its display name and its thumbnail as
 * the photo URL.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Immutable
import com.bribevan.domain.model.TrackCollaborator

@Immutable
data class MediaCollaboratorUI(
    val displayName: String,
    val photoUrl: String,
)

internal fun TrackCollaborator.toUI(): MediaCollaboratorUI {
    return MediaCollaboratorUI(
        displayName = displayName,
        photoUrl = thumbnail
    )
}
