package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

/**
 * On any failure emits a null override, which resets the collected sync overrides.
 */
internal suspend fun FlowCollector<MyMusicSyncOverride?>.handleSyncOverrideError(cause: Throwable) {
    // Through mergeSyncOverride this empties the whole override map.
    emit(null)
}
