package com.bribevan.androidradio.media

import kotlinx.coroutines.delay

internal suspend fun MusicLibraryService.startRecordPlayTimer(
    mediaId: String,
    trackId: Int?,
) {
    // Counts a play only if the same item is still current after 20 seconds.
    delay(20_000L)
    if (trackId != null && currentPlayer.currentMediaItem?.mediaId == mediaId) {
        playSession.recordPlay(trackId)
    }
}
