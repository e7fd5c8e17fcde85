/*
 * Passes the given queue items to the callback at once, on the calling thread, unchanged.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat

internal fun RJMediaProvider.deliverQueueItems9(
    callback: (List<MediaSessionCompat.QueueItem>) -> Unit,
    queueItems: ArrayList<MediaSessionCompat.QueueItem>
) {
    callback(queueItems)
}
