/*
 * Each call to this function object invokes closeNowPlaying on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class VideoClose(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.closeNowPlaying()
    }
}
