/*
 * Function object that forwards every call to the receiver's playPause method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class AudioAdPlayPause(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.playPause()
    }
}
