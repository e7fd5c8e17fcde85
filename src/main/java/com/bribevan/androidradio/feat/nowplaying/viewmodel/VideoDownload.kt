/*
 * Each call to this function object invokes downloadTrack on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class VideoDownload(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.downloadTrack()
    }
}
