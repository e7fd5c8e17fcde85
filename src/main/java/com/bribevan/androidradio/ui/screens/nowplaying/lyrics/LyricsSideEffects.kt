/*
 * Lyrics screen side effects: show a paywall with its source, close the screen, or show sharing.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import com.bribevan.androidradio.billing.ui.model.PaywallSource

sealed interface LyricsSideEffects {
    data class ShowPaywall(val source: PaywallSource): LyricsSideEffects
    data object Close: LyricsSideEffects
    data object ShowShare: LyricsSideEffects
}
