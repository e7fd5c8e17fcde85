/*
 * No-argument function object that forwards every call to the receiver's skipToPrevious.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class AudioAdSkipToPrevious(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.skipToPrevious()
    }
}
