/*
 * Holds a library item's sync status and whether it is in My Music.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.backend.repository.SyncStatus

internal data class MediaLibraryState(
    val syncStatus: SyncStatus,
    val isAddedToMyMusic: Boolean,
)
