/*
 * Holds ad settings decoded by kotlinx.serialization, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes, with flags falling back to
 * false and ids or seconds to null.
 */
@Serializable
data class Ads(
    @SerialName("ads_on_nav") val adsOnNav: Boolean = false,
    @SerialName("interstitial_seconds") val interstitialSeconds: Int? = null,
    @SerialName("interstitial_id") val interstitialId: String? = null,
    @SerialName("banner_id") val bannerId: String? = null,
    @SerialName("app_open_id") val appOpenId: String? = null,
    @SerialName("app_open") val appOpen: Boolean = false,
    @SerialName("app_open_seconds") val appOpenSeconds: Int? = null
)
