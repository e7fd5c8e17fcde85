/*
 * Lists the one-off events the My Music code can emit. The interface is sealed, so a `when` over
 * MyMusicEvent can cover every case without an else branch. Events that carry no data are data
 * objects; the others carry their payload.
 */
package com.bribevan.androidradio.main.mymusic

import android.os.Bundle
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.view.MediaOptions

sealed interface MyMusicEvent {
    /**
     * extras may be null, so anything that reads it must handle a missing Bundle.
     */
    data class PlayMedia(
        val mediaId: String,
        val browsable: Boolean,
        val extras: Bundle?,
    ) : MyMusicEvent

    data class LaunchPaywall(val source: PaywallSource) : MyMusicEvent

    data object NavigateToProfile : MyMusicEvent

    data object NavigateToSettings : MyMusicEvent

    data object NavigateToRecentlyPlayed : MyMusicEvent

    data class LaunchLink(val link: String) : MyMusicEvent

    /**
     * Wraps an existing PinUiEvent instead of copying its fields.
     */
    data class PinError(val event: PinUiEvent) : MyMusicEvent

    data class ShowRecentlyPlayedItemOptions(
        val item: GlobalMediaItem,
    ) : MyMusicEvent

    data class ShowPinnedItemOptions(
        val mediaOptions: MediaOptions,
    ) : MyMusicEvent

    data class ShowMediaItemOptions(
        val item: MediaItemData,
    ) : MyMusicEvent
}
