package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.backend.entity.MyMusicItem
import com.bribevan.androidradio.backend.entity.toQueueItem
import com.bribevan.androidradio.backend.model.RJMyMusicItem
import com.bribevan.androidradio.common.fromJsonOrNull
import com.squareup.moshi.JsonAdapter

class addQueueItemsFromMusic {
    suspend fun getMediaItemsAsync(
        myMusicItems: List<MyMusicItem>,
        adapter: JsonAdapter<RJMyMusicItem>,
        provider: RJMediaProvider,
        showJustSynced: Boolean,
        parentMediaId: String,
        queueItems: ArrayList<MediaSessionCompat.QueueItem>
    ) {
        // The index is the position in myMusicItems, so skipped entries leave gaps in the indices
        // given to queue items.
        myMusicItems.forEachIndexed { index, item ->
            val myMusicItem = adapter.fromJsonOrNull(item.json, "RJMediaProvider")
            // Entries whose JSON fails to parse or lacks an item are skipped.
            val entity = myMusicItem?.item
            if (entity != null) {
                // find track from sync db
                val syncItem = provider.syncedMusicRepository.getSyncItem("${entity.type}_${item.itemId}")
                // skip if needs sync and track is not synced
                if (syncItem != null || !showJustSynced) {
                    // If the synced conversion returns null, the elvis also falls through to the
                    // unsynced conversion below, unless only synced items are shown.
                    syncItem?.let {
                        it.toQueueItem(
                            provider.moshi,
                            parentMediaId,
                            item,
                            index,
                            provider.pref.mediaSyncQuality
                        )?.let { queueItem -> queueItems.add(queueItem) }
                    } ?: item.takeIf { !showJustSynced }?.let {
                        it.toQueueItem(parentMediaId, index, provider.moshi)?.let { queueItem -> queueItems.add(queueItem) }
                    }
                }
            }
        }
    }
}
