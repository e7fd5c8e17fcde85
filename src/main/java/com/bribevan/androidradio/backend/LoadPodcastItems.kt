/*
 * Asks the repository for "podcast" items with null as the second argument.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.MyMusicItem

internal fun RJMediaProvider.loadPodcastItems(): List<MyMusicItem> {
    return myMusicRepository.getItems("podcast", null)
}
