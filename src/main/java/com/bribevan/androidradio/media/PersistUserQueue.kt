package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat

/**
 * Saves the user queue, or clears the stored one when the queue is empty.
 */
internal suspend fun persistUserQueue(
    queuedItems: List<MediaMetadataCompat>,
    service: MusicLibraryService,
) {
    // An empty queue removes the saved one instead of storing an empty list.
    if (queuedItems.isEmpty()) {
        service.storage.clearUserQueue()
    } else {
        service.storage.saveUserQueue(queuedItems)
    }
}
