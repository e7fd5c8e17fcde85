/*
 * Function object whose every invocation calls closeNowPlaying on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackClose(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.closeNowPlaying()
    }
}
