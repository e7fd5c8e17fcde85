package com.bribevan.androidradio.mymusic.viewmodel

import com.bribevan.androidradio.mymusic.composables.MyMusicPlaylistItemUI

/**
 * Returns null for a null list or no match; with duplicate ids, the first match wins.
 */
private fun List<MyMusicPlaylistItemUI>?.findItemByMediaId(
    mediaId: String
): MyMusicPlaylistItemUI? = this?.firstOrNull { it.mediaId == mediaId }
