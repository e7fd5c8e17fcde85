/*
 * Invoking this function object calls downloadTrack on the held view model.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class PodcastDownload(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.downloadTrack()
    }
}
