/*
 * Hands the queue list, unchanged, to the callback the caller supplies.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat

class deliverQueueItems6 {
    public suspend fun deliverQueueItems(
        callback: (List<MediaSessionCompat.QueueItem>) -> Unit,
        queueItems: ArrayList<MediaSessionCompat.QueueItem>
    ) {
        // The callback receives this exact list, and nothing here suspends.
        callback(queueItems)
    }
}
