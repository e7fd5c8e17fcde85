/*
 * Bundles one media item's display text, thumbnail, status flags, optional collaborator, callbacks
 * and optional playback state into an immutable value; only premiumOnly, showPremiumBadge and
 * playbackState have defaults.
 */
package com.bribevan.androidradio.library.components

import android.net.Uri
import com.bribevan.androidradio.ui.model.MediaCollaboratorUI
import com.bribevan.core.ui.card.PlaybackState

/**
 * The generated equals and copy cover the two callback fields as well as the data fields.
 */
data class MediaCardState(
    val id: Any,
    val mediaId: String,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val thumbnailUrl: Uri?,
    val downloaded: Boolean,
    val explicit: Boolean,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val trackNumber: Int?,
    val disabled: Boolean,
    val mediaCollaborator: MediaCollaboratorUI?,
    val moreOptionsClicked: (() -> Unit)?,
    val onClick: () -> Unit,
    val playbackState: PlaybackState? = null
)
