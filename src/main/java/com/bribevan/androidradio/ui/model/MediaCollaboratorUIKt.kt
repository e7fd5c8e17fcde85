@file:JvmName("MediaCollaboratorUIKt")

package com.bribevan.androidradio.ui.model

import com.bribevan.domain.model.TrackCollaborator

/**
 * displayName passes through unchanged, and thumbnail becomes photoUrl.
 */
internal fun TrackCollaborator.toUI(): MediaCollaboratorUI {
    return MediaCollaboratorUI(
        displayName = displayName,
        photoUrl = thumbnail
    )
}
