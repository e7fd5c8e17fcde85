/*
 * No-argument function object whose every invocation calls skipToPrevious on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackLeftOptionSkipToPrevious(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.skipToPrevious()
    }
}
