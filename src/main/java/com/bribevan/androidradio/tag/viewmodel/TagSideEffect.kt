/*
 * Defines one-off effects the tag view model emits for the UI: launching a paywall, browsing a
 * media item with extras, showing an options menu, or reporting pin errors.
 */
package com.bribevan.androidradio.tag.viewmodel

import android.os.Bundle

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface TagSideEffect {
    data class LaunchPaywall(val source: PaywallSource) : TagSideEffect

    data class BrowseMediaItem(
        val mediaId: String,
        val browsable: Boolean,
        val extras: Bundle,
    ) : TagSideEffect

    data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : TagSideEffect
    /**
     * Carries only the Common variant of PinUiEvent.
     */
    data class PinError(val event: PinUiEvent.Common) : TagSideEffect
}
