package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast

/**
 * Decides whether a play request has to pass the gate.
 *
 * On [PlaybackTrigger.DirectSelect] mp3s, podcasts and albums are gated; on [PlaybackTrigger.AddToQueue]
 * mp3s and albums are gated. The play-all paths ([PlaybackTrigger.PlayButton] and
 * [PlaybackTrigger.ShuffleButton]) are never gated.
 */
class ShouldGateSelectPlay {

    operator fun invoke(mediaId: String, trigger: PlaybackTrigger): Boolean = when (trigger) {
        PlaybackTrigger.DirectSelect -> isMp3(mediaId) || isPodcast(mediaId) || isAlbum(mediaId)
        // Podcasts are gated on direct select but not when added to the queue.
        PlaybackTrigger.AddToQueue -> isMp3(mediaId) || isAlbum(mediaId)
        // The play-all paths never gate, whatever the media id.
        PlaybackTrigger.PlayButton,
        PlaybackTrigger.ShuffleButton -> false
    }
}
