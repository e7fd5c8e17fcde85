/*
 * Immutable description of one call-to-action overlay: title and description text, hex color
 * strings, a photo with its width and shape, cancel and accept buttons, a MediaBrowseViewModel
 * action, a campaign id and a CtaOverlayContentType.
 */
package com.bribevan.androidradio.cta.ui.model

import com.bribevan.androidradio.common.MediaBrowseViewModel

/**
 * Every nullable field may be absent, while title, description, isPhotoRound, isFarsi and type
 * must be given.
 */
data class OverlayCta(
    val backgroundColorHex: String?,
    val title: String,
    val description: String,
    val photoUrl: String?,
    val photoWidthInDp: Int?,
    val isPhotoRound: Boolean,
    val cancelText: String?,
    // cancel button configurations
    val cancelBackgroundColorHex: String?,
    val cancelTextColorHex: String?,
    val acceptText: String?,
    // accept button configurations
    val acceptBackgroundColorHex: String?,
    val acceptTextColorHex: String?,
    val action: MediaBrowseViewModel.Action?,
    val isFarsi: Boolean,
    val type: CtaOverlayContentType,
    val campaignId: String?,
)
