/*
 * One-off events that the view model emits on uiEvents. The route maps each event to a caller
 * callback, a toast, or closing.
 */
package com.bribevan.androidradio.makemix

import com.bribevan.androidradio.billing.ui.model.PaywallSource

sealed interface MakeMixResultsSideEffect {
    data object Close : MakeMixResultsSideEffect
    data class LaunchPaywall(val source: PaywallSource) : MakeMixResultsSideEffect
    data class ShowPremiumContent(
        val title: String,
        val subtitle: String,
        val artworkUrl: String?,
    ) : MakeMixResultsSideEffect

    /**
     * The route passes mediaId unchanged to the caller's onOpenPlaylist.
     */
    data class OpenPlaylist(val mediaId: String) : MakeMixResultsSideEffect
    data object ShowCreatePlaylistFailed : MakeMixResultsSideEffect
}
