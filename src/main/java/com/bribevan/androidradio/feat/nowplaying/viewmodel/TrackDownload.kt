/*
 * Function object that forwards every call to the receiver's downloadTrack method.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class TrackDownload(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.downloadTrack()
    }
}
