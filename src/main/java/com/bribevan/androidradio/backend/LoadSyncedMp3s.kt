/*
 * Returns whatever the synced repository gives back for the fixed argument 1.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal fun RJMediaProvider.loadSyncedMp3s(): List<SyncItem> {
    return syncedMusicRepository.getItems(1)
}
