/*
 * Asks the repository for "selfie" items through its one-argument getItems call.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.entity.MyMusicItem

internal fun RJMediaProvider.loadSelfieItems(): List<MyMusicItem> {
    return myMusicRepository.getItems("selfie")
}
