/*
 * Holds the header, flags and optional links for a media more-options view, as a value-compared
 * data class.
 */
package com.bribevan.androidradio.common.view

import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.domain.model.PinnableItemType

/**
 * Only the last three properties have defaults, so callers may omit them, leaving the item not
 * pin-eligible, with no pinnable type and add-to-queue hidden.
 */
data class MediaMoreOptions(
    val headerInfo: MediaMoreHeader,
    val showAddToPlaylist: Boolean,
    val showRemoveFromPlaylist: Boolean,
    val shareLink: String?,
    val showGotoArtist: Boolean,
    val artist: String?,
    val podcastShowPermLink: String?,
    val showDownload: Boolean,
    val isSynced: Boolean,
    val showAddToMyMusic: Boolean,
    val isAddedToMyMusic: Boolean,
    val pinStatus: PinStatus = PinStatus.NotEligible,
    val pinnableItemType: PinnableItemType? = null,
    val showAddToQueue: Boolean = false,
)
