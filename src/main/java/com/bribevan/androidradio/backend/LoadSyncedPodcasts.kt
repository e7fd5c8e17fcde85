/*
 * Returns whatever the synced repository gives back for the fixed argument 3.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal fun RJMediaProvider.loadSyncedPodcasts(): List<SyncItem> {
    return syncedMusicRepository.getItems(3)
}
