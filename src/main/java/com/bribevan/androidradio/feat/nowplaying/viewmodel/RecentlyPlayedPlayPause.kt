/*
 * Invoking this function object calls playPause on the held view model.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class RecentlyPlayedPlayPause(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.playPause()
    }
}
