/*
 * A stateless suspend function object that pairs the pins list with the nullable now-playing item,
 * so it can be passed directly as a two-flow combine transform.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.domain.model.LibraryPin

internal object LibraryPinsNowPlayingPair :
    suspend (List<LibraryPin>, NowPlayingItem?) -> Pair<List<LibraryPin>, NowPlayingItem?> {

    override suspend fun invoke(
        pinnedItems: List<LibraryPin>,
        nowPlayingItem: NowPlayingItem?
    ): Pair<List<LibraryPin>, NowPlayingItem?> {
        return Pair(pinnedItems, nowPlayingItem)
    }
}
