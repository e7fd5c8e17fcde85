/*
 * Invoking this function object calls closeNowPlaying on the held view model.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class PodcastClose(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.closeNowPlaying()
    }
}
