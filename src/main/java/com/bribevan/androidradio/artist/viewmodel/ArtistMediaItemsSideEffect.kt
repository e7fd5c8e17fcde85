/*
 * One-shot outcomes the artist media-items logic emits for the UI to act on: showing an options
 * menu, reporting a pin error, browsing into an item with its extras, or opening a paywall.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface ArtistMediaItemsSideEffect {
    data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : ArtistMediaItemsSideEffect
    data class PinError(val event: PinUiEvent.Common) : ArtistMediaItemsSideEffect
    data class BrowseMediaItem(
        val mediaId: String,
        val browsable: Boolean,
        val extras: android.os.Bundle,
    ) : ArtistMediaItemsSideEffect
    data class LaunchPaywall(val source: PaywallSource) : ArtistMediaItemsSideEffect
}
