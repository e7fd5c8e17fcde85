/*
 * Lists the closed set of actions a media options bottom-sheet menu can emit. Being sealed, a
 * `when` over it can be exhaustive, so a new case forces each such handler to cover it.
 */
package com.bribevan.androidradio.common.globalmedia

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

/**
 * Data-object cases carry no data; each data class case holds one value for its handler.
 */
internal sealed interface MoreMediaOptionsAction : RJMenuBottomSheetAction {
    data object PlayPlaylist : MoreMediaOptionsAction
    data object ShufflePlaylist : MoreMediaOptionsAction
    data class Share(val link: String) : MoreMediaOptionsAction
    data object AddToMyMusic : MoreMediaOptionsAction
    data object RemoveFromMyMusic : MoreMediaOptionsAction
    data class AddToPlaylist(val mediaId: String) : MoreMediaOptionsAction
    data object AddToQueue : MoreMediaOptionsAction
    data class GoToShow(val link: String) : MoreMediaOptionsAction
    data object FollowItem : MoreMediaOptionsAction
    data object UnfollowItem : MoreMediaOptionsAction
    /**
     * Unlike PinItem, unpinning carries an Int pin id.
     */
    data class UnpinItem(val pinId: Int) : MoreMediaOptionsAction
    data object PinItem : MoreMediaOptionsAction
    data object Download : MoreMediaOptionsAction
    data object RemoveFromDownload : MoreMediaOptionsAction
    data object GoToArtist : MoreMediaOptionsAction
}
