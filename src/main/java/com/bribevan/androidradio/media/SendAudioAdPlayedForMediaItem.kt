/*
 * Reports an audio ad as played, using the numeric id extracted from the media id.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.util.extractId

internal suspend fun MusicLibraryService.sendAudioAdPlayedForMediaItem(mediaId: String) {
    sendAudioAdPlayed(mediaId.extractId().toInt())
}
