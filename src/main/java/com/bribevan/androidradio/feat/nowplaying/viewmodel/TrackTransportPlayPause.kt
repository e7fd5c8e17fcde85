/*
 * Function object whose every invocation calls playPause on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackTransportPlayPause(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.playPause()
    }
}
