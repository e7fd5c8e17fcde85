/*
 * Groups a playlist's original title, description, privacy flag and track ids with its pending
 * changes and current track ids as one value.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.domain.model.UserRole
import kotlinx.collections.immutable.ImmutableList

data class EditPlaylistSaveInput(
    val userRole: UserRole,
    val originalTitle: String,
    val originalDesc: String?,
    val originalIsPrivatePlaylist: Boolean,
    val originalMp3ItemIds: ImmutableList<Long>,
    val pendingChanges: PendingPlaylistChanges,
    val currentMp3ItemIds: ImmutableList<Long>
)
