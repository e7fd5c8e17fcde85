/*
 * Clears the last-played media state by wiping, through the shared storage, the last prepared
 * request, recent song, now-playing playlist and user queue.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.repository.LastPlayedMediaRepository

class RealLastPlayedMediaRepository(private val storage: PersistentMediaStorage) :
    LastPlayedMediaRepository {
    override fun clearAllData() {
        storage.apply {
            clearLastPreparedMediaRequest()
            clearRecentSong()
            clearNowPlayingPlaylist()
            clearUserQueue()
        }
    }
}
