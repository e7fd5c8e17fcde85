/*
 * Function object that forwards every call to the receiver's closeNowPlaying method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class ExpandedVideoClose(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.closeNowPlaying()
    }
}
