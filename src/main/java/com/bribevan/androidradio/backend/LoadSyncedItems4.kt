package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal fun RJMediaProvider.loadSyncedItems4(): List<SyncItem> {
    // The loadSyncedItems1 to 4 loaders differ only in this numeric argument.
    return syncedMusicRepository.getItems(4)
}
