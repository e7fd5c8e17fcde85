/*
 * No-argument function object that forwards every call to the receiver's minimizePlayer method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class ExpandedVideoMinimize(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.minimizePlayer()
    }
}
