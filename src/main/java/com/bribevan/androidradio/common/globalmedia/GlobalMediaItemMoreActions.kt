/*
 * Declares the actions a media item's more-options bottom sheet can report. Actions with data
 * carry what their handler needs, while the object actions rely on the item the sheet already
 * holds.
 */
package com.bribevan.androidradio.common.globalmedia

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface GlobalMediaItemMoreActions : RJMenuBottomSheetAction {
    /**
     * The handler reads the media id from this action rather than from the sheet's item.
     */
    data class AddToPlaylist(val mediaId: String) : GlobalMediaItemMoreActions
    data class GoToShow(val link: String) : GlobalMediaItemMoreActions
    data class Share(val link: String) : GlobalMediaItemMoreActions
    data object GoToArtist : GlobalMediaItemMoreActions
    data object AddToMyMusic : GlobalMediaItemMoreActions
    data object RemoveFromMyMusic : GlobalMediaItemMoreActions
    data object Download : GlobalMediaItemMoreActions
    data object RemoveFromDownload : GlobalMediaItemMoreActions
}
