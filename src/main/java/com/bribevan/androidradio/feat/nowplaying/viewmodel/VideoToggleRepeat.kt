/*
 * Each call to this function object invokes toggleRepeatMode on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class VideoToggleRepeat(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.toggleRepeatMode()
    }
}
