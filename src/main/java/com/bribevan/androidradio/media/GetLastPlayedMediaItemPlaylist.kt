/*
 * Returns the now-playing playlist kept in PersistentMediaStorage, unchanged.
 */
package com.bribevan.androidradio.media

class GetLastPlayedMediaItemPlaylist(private val storage: PersistentMediaStorage) {

    operator fun invoke(): List<NowPlayingPlaylistItem> {
        return storage.loadNowPlayingPlaylist()
    }
}
