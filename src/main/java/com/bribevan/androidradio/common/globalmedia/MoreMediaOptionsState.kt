/*
 * Immutable set of values for a media item's extra options: its display text and thumbnail,
 * identifiers, share link and sync, library, pin, queue and follow flags.
 */
package com.bribevan.androidradio.common.globalmedia

import android.net.Uri
import com.bribevan.androidradio.common.models.PinStatus

/**
 * Only the last three properties have defaults: pin status is not eligible, add-to-queue is hidden
 * and follow state is null.
 */
data class MoreMediaOptionsState(
    val title: String,
    val subtitle: String?,
    val thumbnail: Uri?,
    val type: MediaItemType,
    val mediaId: String,
    val shareLink: String?,
    val isSynced: Boolean,
    val addedToMyMusic: Boolean,
    val albumId: String?,
    val podcastShowPermLink: String?,
    val pinStatus: PinStatus = PinStatus.NotEligible,
    val showAddToQueue: Boolean = false,
    val following: Boolean? = null,
)
