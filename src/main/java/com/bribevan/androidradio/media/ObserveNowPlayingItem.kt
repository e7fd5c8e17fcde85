/*
 * Merges the service connection's metadata and playback-state streams into one stream of the
 * current NowPlayingItem, or null when nothing should be shown.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.core.ui.card.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveNowPlayingItem(
    private val musicServiceConnection: MusicServiceConnection
) {

    /**
     * A missing or empty media id, or an audio ad, gives null. Buffering counts as Playing; any
     * other state, including a null playback state, counts as Paused. distinctUntilChanged drops
     * repeats, and data class equality compares by id and state.
     */
    operator fun invoke(): Flow<NowPlayingItem?> {
        return combine(
            musicServiceConnection.nowPlaying,
            musicServiceConnection.playbackState
        ) { metadata, playbackState ->
            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?.let { value -> value.ifEmpty { null } }
                ?.takeIf { it.isAudioAd().not() }
                ?.let { mediaId ->
                    NowPlayingItem(
                        mediaId = mediaId,
                        playbackState = if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING
                            || playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                        ) {
                            PlaybackState.Playing
                        } else {
                            PlaybackState.Paused
                        }
                    )
                }
        }.distinctUntilChanged()
    }
}
