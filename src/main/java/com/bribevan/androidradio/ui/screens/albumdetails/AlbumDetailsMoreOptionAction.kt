/*
 * Options a user can pick from the album's more-options menu sheet, as a sealed set so a handler
 * can match each case in an exhaustive when.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface AlbumDetailsMoreOptionAction : RJMenuBottomSheetAction {

    data object AddToPlaylist : AlbumDetailsMoreOptionAction

    data class ShareClicked(val state: ShareAlbumState) : AlbumDetailsMoreOptionAction

    data object AddToMyMusic : AlbumDetailsMoreOptionAction

    data object RemoveFromMyMusic : AlbumDetailsMoreOptionAction

    data object AddToQueue : AlbumDetailsMoreOptionAction

    data object PinAlbum : AlbumDetailsMoreOptionAction

    /**
     * Unpinning must carry the existing pin's id, while pinning needs none.
     */
    data class UnpinAlbum(
        val pinId: Int,
    ) : AlbumDetailsMoreOptionAction
}
