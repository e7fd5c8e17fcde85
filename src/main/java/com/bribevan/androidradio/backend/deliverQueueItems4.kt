/*
 * Forwards a queue list to a callback, accepting any read-only List rather than ArrayList.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat

class deliverQueueItems4 {
    public suspend fun deliverQueueItems(
        callback: (List<MediaSessionCompat.QueueItem>) -> Unit,
        queueItems: List<MediaSessionCompat.QueueItem>
    ) {
        // Any List implementation passes straight through, without conversion.
        callback(queueItems)
    }
}
