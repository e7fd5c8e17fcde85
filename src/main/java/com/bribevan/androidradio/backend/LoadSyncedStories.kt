package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal fun RJMediaProvider.loadSyncedStories(): List<SyncItem> {
    // The loadSyncedMp3s/Videos/Podcasts/Stories loaders differ only in this numeric argument.
    return syncedMusicRepository.getItems(4)
}
