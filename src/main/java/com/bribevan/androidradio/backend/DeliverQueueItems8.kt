/*
 * Hands the caller's queue list straight to the callback, synchronously and without copying it.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat

internal fun RJMediaProvider.deliverQueueItems8(
    callback: (List<MediaSessionCompat.QueueItem>) -> Unit,
    queueItems: ArrayList<MediaSessionCompat.QueueItem>
) {
    callback(queueItems)
}
