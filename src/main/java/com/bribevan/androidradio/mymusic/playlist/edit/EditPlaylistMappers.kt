/*
 * Extension helpers that build the editor's UI models from sync state and domain owner data.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.ui.model.MediaCollaboratorUI
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.PlaylistOwner

/**
 * Only Mp3 items are copied. Downloaded is true just for STATUS_SYNCED, so any other sync status
 * sets it false. Other item kinds come back unchanged.
 */
fun MediaItemUI.applyLocalStateIfMp3(
    isAddedToMyMusic: Boolean,
    syncStatus: SyncStatus,
): MediaItemUI = when (this) {
    is MediaItemUI.Mp3 -> copy(
        isDownloaded = syncStatus == SyncStatus.STATUS_SYNCED,
        isAddedToMyMusic = isAddedToMyMusic,
    )
    else -> this
}

fun PlaylistOwner.toMediaCollaboratorUi(): MediaCollaboratorUI = MediaCollaboratorUI(
    displayName = displayName,
    photoUrl = thumbnail,
)
