/*
 * Immutable description of a call-to-action overlay: title and description, optional colors and
 * photo, two optional buttons, the action to run and the presentation type.
 */
package com.bribevan.domain.model

import java.io.Serializable

/**
 * Java serialization needs every property type, including CtaActionInfo and CtaOverlayType, to be
 * serializable as well.
 */
data class CtaOverlay(
    val backgroundColorHex: String?,
    val title: String,
    val description: String,
    val photoUrl: String?,
    val photoWidthInDp: Int?,
    val isPhotoRound: Boolean,
    val cancelText: String?,
    val cancelBackgroundColorHex: String?,
    val cancelTextColorHex: String?,
    val acceptText: String?,
    val acceptBackgroundColorHex: String?,
    val acceptTextColorHex: String?,
    val actionInfo: CtaActionInfo,
    val isFarsi: Boolean,
    val type: CtaOverlayType,
    val campaignId: String?
) : Serializable
