/*
 * A flow of now-playing metadata. Each collect runs the source through
 * NowPlayingWithoutAdsCollector, so audio-ad items never reach the caller.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NowPlayingWithoutAdsFlow(
    private val source: Flow<MediaMetadataCompat>,
) : Flow<MediaMetadataCompat> {
    override suspend fun collect(collector: FlowCollector<MediaMetadataCompat>) {
        source.collect(NowPlayingWithoutAdsCollector(collector))
    }
}
