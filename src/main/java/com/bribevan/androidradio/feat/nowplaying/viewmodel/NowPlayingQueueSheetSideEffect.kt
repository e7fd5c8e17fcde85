/*
 * Holds the three one-time effects of the now-playing queue sheet: showing premium content
 * details, launching a paywall with its source, and confirming removal of a queue slot.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.net.Uri
import com.bribevan.androidradio.billing.ui.model.PaywallSource

sealed interface NowPlayingQueueSheetSideEffect {
    data class ShowPremiumContentSheet(
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : NowPlayingQueueSheetSideEffect

    data class LaunchPaywall(val source: PaywallSource) : NowPlayingQueueSheetSideEffect

    /**
     * Unlike the premium sheet effect, every display field here is non-null.
     */
    data class ShowRemoveFromQueue(
        val queueSlotId: String,
        val albumArtUri: Uri,
        val title: String,
        val subtitle: String,
        val section: QueueSection,
    ) : NowPlayingQueueSheetSideEffect
}
