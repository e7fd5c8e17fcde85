/*
 * Defines the sheet action sent when a sort option is tapped, carrying the chosen sort.
 */
package com.bribevan.androidradio.artist.ui.compose

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import com.bribevan.domain.model.ArtistSearchSort

sealed interface ArtistMediaItemsSortAction : RJMenuBottomSheetAction {
    data class OptionClicked(val sortBy: ArtistSearchSort) : ArtistMediaItemsSortAction
}
