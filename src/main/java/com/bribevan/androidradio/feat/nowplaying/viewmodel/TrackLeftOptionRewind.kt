/*
 * Function object that forwards every call to the receiver's rewind method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackLeftOptionRewind(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.rewind()
    }
}
