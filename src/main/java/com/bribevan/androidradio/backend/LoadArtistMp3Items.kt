/*
 * Asks the repository for "mp3" items, passing artistName, which may be null, straight through.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.MyMusicItem

internal fun RJMediaProvider.loadArtistMp3Items(artistName: String?): List<MyMusicItem> {
    return myMusicRepository.getItems("mp3", artistName)
}
