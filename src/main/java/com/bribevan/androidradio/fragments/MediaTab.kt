/*
 * Immutable, module-internal tab description holding a title resource id, a media id, an item type
 * and a sync flag.
 */
package com.bribevan.androidradio.fragments

import com.bribevan.androidradio.common.globalmedia.MediaItemType

internal data class MediaTab(
    val titleRes: Int,
    val mediaId: String,
    val itemType: MediaItemType,
    val ignoreSyncStatus: Boolean
)
