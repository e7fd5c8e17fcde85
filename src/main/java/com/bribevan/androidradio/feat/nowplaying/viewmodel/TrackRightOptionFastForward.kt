/*
 * No-argument function object whose every invocation calls fastForward on the held view model.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackRightOptionFastForward(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.fastForward()
    }
}
