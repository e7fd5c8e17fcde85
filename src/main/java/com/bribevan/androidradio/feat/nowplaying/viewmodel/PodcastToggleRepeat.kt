/*
 * No-argument function object whose every invocation calls toggleRepeatMode on the receiver.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class PodcastToggleRepeat(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.toggleRepeatMode()
    }
}
