/*
 * Defines a sealed set of one-off actions, each a data class holding only its inputs, so a when
 * over them can cover every case.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import android.net.Uri
import android.os.Bundle
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface PodcastShowSideEffect {
    data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : PodcastShowSideEffect

    data class LaunchPaywall(val source: PaywallSource) : PodcastShowSideEffect

    /**
     * Bundle does not override equals, so two PlayEpisode values with the same mediaId but
     * separate Bundle objects compare unequal.
     */
    data class PlayEpisode(val mediaId: String, val extras: Bundle) : PodcastShowSideEffect

    data class ShowShareMenu(
        val title: String,
        val shareLink: String,
        val thumbnail: Uri?,
        val artworkUri: Uri?,
        val bgColors: BgColors
    ) : PodcastShowSideEffect

    data class PinError(val event: PinUiEvent.Common) : PodcastShowSideEffect
}
