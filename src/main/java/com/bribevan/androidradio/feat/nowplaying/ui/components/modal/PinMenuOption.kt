/*
 * Sealed, so a `when` over it must handle both cases: CanPin is keyed by media id, and CanUnpin by
 * an integer pin id.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import com.bribevan.domain.model.PinnableItemType

sealed interface PinMenuOption {
    data class CanPin(
        val mediaId: String,
        val itemType: PinnableItemType,
    ) : PinMenuOption

    data class CanUnpin(
        val pinId: Int,
        val itemType: PinnableItemType,
    ) : PinMenuOption
}
