/*
 * Maps reel queue items to playable reels and sends a side effect to play them, starting from the
 * reel with the requested id.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.domain.model.ArtistPageData

internal suspend fun ArtistPageViewModel.playReel(
    reelsQueue: List<ArtistPageData.ArtistReel.ReelQueueItem>,
    id: Int,
) {
    val stories = reelsQueue.map { it.toStoryReel() }
    // An id with no match gives -1 from indexOfFirst, which is clamped to 0 so playback starts at
    // the first reel.
    sendEvent(ArtistPageSideEffect.PlayReel(stories.indexOfFirst { it.id == id }.coerceAtLeast(0), stories))
}
