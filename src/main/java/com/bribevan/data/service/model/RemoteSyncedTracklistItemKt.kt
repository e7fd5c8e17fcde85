@file:JvmName("RemoteSyncedTracklistItemKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.SyncedTracklistItem

/**
 * Copies fields one-to-one, so a null mp3Id stays null in the domain item.
 */
fun RemoteSyncedTracklistItem.toDomain(): SyncedTracklistItem = SyncedTracklistItem(
    time = time,
    text = text,
    mp3Id = mp3Id,
)
