package com.bribevan.androidradio.backend.entity

import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.backend.model.RJMyMusicItem
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.fromJsonOrNull
import com.bribevan.androidradio.util.QueueUtil
import com.squareup.moshi.Moshi

private const val TAG = "QueueItems"

/**
 * The queue entry of a downloaded My Music item: its local media and art where the files exist.
 * Null when the stored JSON holds no item.
 */
fun SyncItem.toQueueItem(
    moshi: Moshi,
    parentMediaId: String,
    item: MyMusicItem,
    queueId: Int,
    mediaSyncQuality: String,
): MediaSessionCompat.QueueItem? {
    val related = moshi.adapter(RJMyMusicItem::class.java).fromJsonOrNull(item.json, TAG)?.item ?: return null
    return QueueUtil.createQueueItemHelper(
        parentMediaId, related, queueId, mediaSyncQuality, SyncStatus.STATUS_SYNCED.status, syncItem = this,
    )
}

/** The queue entry of a My Music item that is not downloaded; it streams. */
fun MyMusicItem.toQueueItem(parentMediaId: String, queueId: Int, moshi: Moshi): MediaSessionCompat.QueueItem? {
    val related = moshi.adapter(RJMyMusicItem::class.java).fromJsonOrNull(json, TAG)?.item ?: return null
    return QueueUtil.createQueueItemHelper(parentMediaId, related, queueId, "", SyncStatus.STATUS_NOT_SYNCED.status)
}
