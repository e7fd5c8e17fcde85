/*
 * Lists the actions that a media menu bottom sheet can report. Because the type is sealed, a
 * `when` over it can cover every case. The data classes carry the value that each action needs.
 */
package com.bribevan.androidradio.common.view

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import com.bribevan.domain.model.PinnableItemType

sealed interface MediaMoreActions : RJMenuBottomSheetAction {
    data object AddToMyMusicClicked : MediaMoreActions
    data object AddToPlaylistClicked : MediaMoreActions
    data object AddToQueueClicked : MediaMoreActions
    data object RemoveClicked : MediaMoreActions
    data object DownloadClicked : MediaMoreActions
    data class GotoArtistClicked(val artist: String) : MediaMoreActions
    data class GotoPodcastClicked(val link: String) : MediaMoreActions
    data class PinClicked(val pinnableItemType: PinnableItemType) : MediaMoreActions
    /**
     * Unpinning identifies the pin by its numeric id, whereas pinning passes the type of item to
     * pin.
     */
    data class UnpinClicked(val pinId: Int) : MediaMoreActions
    data class ShareLinkClicked(val link: String) : MediaMoreActions
}
