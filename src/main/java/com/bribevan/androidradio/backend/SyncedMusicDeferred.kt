/*
 * Returns the synced items that the provider's repository holds under type id MP3_TYPE_ID, which
 * is 1.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.SyncItem

internal class SyncedMusicDeferred(private val provider: RJMediaProvider) {
    operator fun invoke(): List<SyncItem> = provider.syncedMusicRepository.getItems(MP3_TYPE_ID)

    companion object {
        private const val MP3_TYPE_ID = 1
    }
}
