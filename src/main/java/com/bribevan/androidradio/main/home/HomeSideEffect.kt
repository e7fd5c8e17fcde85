/*
 * One-shot events the home screen raises for a consumer to act on, each case carrying only the
 * data that action needs. Because the interface is sealed, a when over it can cover every case
 * without an else branch.
 */
package com.bribevan.androidradio.main.home

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.makemix.MakeMixArtistsArgs
import com.bribevan.domain.model.CtaActionInfo

sealed interface HomeSideEffect {
    data class LaunchPaywall(val source: PaywallSource) : HomeSideEffect
    /**
     * It carries no data, so one shared data object instance serves every emission.
     */
    data object ScrollToTop : HomeSideEffect
    data class OpenLink(val url: String) : HomeSideEffect
    data class CloseCtaFeed(val info: CtaActionInfo) : HomeSideEffect

    data class HandleAction(val action: MediaBrowseViewModel.Action) : HomeSideEffect
    data class OpenMakeMixArtists(val args: MakeMixArtistsArgs) : HomeSideEffect
    data class BrowseMediaItem(val mediaItem: MediaBrowserCompat.MediaItem) : HomeSideEffect
    data class StartMakeMix(val artistIds: List<String>) : HomeSideEffect
}
