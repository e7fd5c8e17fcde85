/*
 * Function object that forwards every call to the receiver's toggleRepeatMode method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackToggleRepeat(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.toggleRepeatMode()
    }
}
