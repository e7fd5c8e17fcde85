/*
 * No-argument function object that forwards every call to the receiver's onMoreMenuClicked.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

internal class DeriveActionsOnMoreMenuClicked(
    private val receiver: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onMoreMenuClicked()
    }
}
