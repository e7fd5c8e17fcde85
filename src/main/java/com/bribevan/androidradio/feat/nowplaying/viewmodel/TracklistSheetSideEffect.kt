package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.billing.ui.model.PaywallSource

/**
 * One-shot effects emitted by [TracklistBottomSheetViewModel]. Sealed so `when` over it
 * stays exhaustive.
 */
sealed interface TracklistSheetSideEffect {
    /**
     * Dismiss carries no data, so a data object gives it equality and a readable toString.
     */
    data object Dismiss : TracklistSheetSideEffect
    data class LaunchPaywall(val source: PaywallSource) : TracklistSheetSideEffect
}
