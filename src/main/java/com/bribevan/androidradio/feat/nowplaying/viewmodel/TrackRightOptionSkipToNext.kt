/*
 * No-argument function object whose every invocation calls skipToNext on the held view model.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackRightOptionSkipToNext(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.skipToNext()
    }
}
