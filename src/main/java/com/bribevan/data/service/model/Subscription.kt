/*
 * One subscription offer with two text sets: the plain keys and their _nointro forms. id, show,
 * color, title, title2, button_text and the _nointro forms of those three are required; title3 and
 * title4 default to null in both sets. The color key fills accentColorHex.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Subscription(
    val id: String,
    @SerialName("title") val titleIntro: String,
    @SerialName("title2") val subtitleIntro: String,
    @SerialName("title3") val footnoteIntro: String? = null,
    @SerialName("title4") val highlightInfoIntro: String? = null,
    @SerialName("title_nointro") val titleRegular: String,
    @SerialName("title2_nointro") val subtitleRegular: String,
    @SerialName("title3_nointro") val footnoteRegular: String? = null,
    @SerialName("title4_nointro") val highlightInfoRegular: String? = null,
    val show: Boolean,
    @SerialName("button_text") val ctaTextIntro: String,
    @SerialName("button_text_nointro") val ctaTextRegular: String,
    @SerialName("color") val accentColorHex: String,
)
