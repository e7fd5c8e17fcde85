/*
 * No-argument function object that forwards every call to the receiver's onQueueClicked.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class DeriveActionsOnQueueClicked(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onQueueClicked()
    }
}
