package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat

/**
 * Saves, loads and clears the items the user added to the queue.
 */
interface UserAddedQueueLocalDataSource {
    /**
     * Saving suspends, while loading and clearing are synchronous. Items go in as
     * MediaMetadataCompat and come back as NowPlayingPlaylistItem.
     */
    suspend fun saveUserQueue(items: List<MediaMetadataCompat>)
    fun loadUserQueue(): List<NowPlayingPlaylistItem>
    fun clearUserQueue()
}
