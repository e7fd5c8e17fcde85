/*
 * Passes each now-playing metadata item on to the wrapped collector unless its media ID is an
 * audio ad. A null ID is checked as an empty string.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.library.metadata.ext.mediaId
import com.bribevan.androidradio.media.util.isAudioAd
import kotlinx.coroutines.flow.FlowCollector

internal class NowPlayingWithoutAdsCollector(
    private val collector: FlowCollector<MediaMetadataCompat>,
) : FlowCollector<MediaMetadataCompat> {
    // Audio ads are skipped so they never replace the shown info
    override suspend fun emit(value: MediaMetadataCompat) {
        if (!value.mediaId.orEmpty().isAudioAd()) {
            collector.emit(value)
        }
    }
}
