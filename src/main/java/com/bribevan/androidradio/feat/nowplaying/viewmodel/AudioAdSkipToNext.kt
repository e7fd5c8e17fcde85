/*
 * Function object that forwards every call to the receiver's skipToNext method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class AudioAdSkipToNext(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.skipToNext()
    }
}
