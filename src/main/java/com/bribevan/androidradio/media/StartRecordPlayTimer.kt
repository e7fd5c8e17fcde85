/*
 * Waits 20 seconds, then records a play and sends the user play item, but only if the track id is
 * known and the player is still on the same media id.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.toUserPlayedItem
import kotlinx.coroutines.delay

internal suspend fun MusicLibraryService.startRecordPlayTimer(
    mediaId: String,
    trackId: Int?,
) {
    delay(20_000L)
    if (trackId != null && currentPlayer.currentMediaItem?.mediaId == mediaId) {
        playSession.recordPlay(trackId)
        getCurrentMediaMetadata(currentPlayer).toUserPlayedItem()?.let { userPlaysRepository.send(it.id, it.type) }
    }
}
