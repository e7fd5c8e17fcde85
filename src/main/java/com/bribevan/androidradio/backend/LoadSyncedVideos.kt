/*
 * Returns whatever the synced repository gives back for the fixed argument 2.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal fun RJMediaProvider.loadSyncedVideos(): List<SyncItem> {
    return syncedMusicRepository.getItems(2)
}
