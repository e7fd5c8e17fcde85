/*
 * Asks the repository for "mp3" items with null as the second argument.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.MyMusicItem

internal fun RJMediaProvider.loadMp3Items(): List<MyMusicItem> {
    return myMusicRepository.getItems("mp3", null)
}
