/*
 * Holds a call-to-action overlay payload that kotlinx.serialization decodes from JSON, mapping
 * each snake_case key to a property through its SerialName.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title, description and link have no default, so decoding throws a SerializationException when
 * any of those keys is missing. Every other key may be omitted and then falls back to null, or to
 * false for the two flags.
 */
@Serializable
data class CtaOverlay(
    @SerialName("campaign_id") val campaignId: String? = null,
    @SerialName("bgcolor") val backgroundColorHex: String? = null,
    @SerialName("title_text") val title: String,
    @SerialName("title2_text") val description: String,
    @SerialName("photo") val photoUrl: String? = null,
    @SerialName("photo_width") val photoWidthInDp: Int? = null,
    @SerialName("photo_round") val isPhotoRound: Boolean = false,
    @SerialName("cancel_text") val cancelText: String? = null,
    @SerialName("cancel_bgcolor") val cancelBackgroundColorHex: String? = null,
    @SerialName("cancel_color") val cancelTextColorHex: String? = null,
    @SerialName("accept_text") val acceptText: String? = null,
    @SerialName("accept_bgcolor") val acceptBackgroundColorHex: String? = null,
    @SerialName("accept_color") val acceptTextColorHex: String? = null,
    @SerialName("link") val actionInfo: CtaOverlayActionInfo,
    @SerialName("farsi") val isFarsi: Boolean = false,
    @SerialName("type") val type: String? = null,
    @SerialName("hq_link") val hq_link: String? = null
)
