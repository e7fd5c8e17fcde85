/*
 * Parcelable menu action carrying the media id and item type to pin, so it can be passed in a
 * Bundle.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcelable
import com.bribevan.domain.model.PinnableItemType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pin(
    val mediaId: String,
    val itemType: PinnableItemType,
) : MenuAction(), Parcelable
