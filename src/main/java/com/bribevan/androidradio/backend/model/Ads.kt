package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Ad settings of the config. */
@JsonClass(generateAdapter = true)
data class Ads(
    @Json(name = "ads_on_nav") val adsOnNav: Boolean = false,
    @Json(name = "interstitial_seconds") val interstitialSeconds: Int? = null,
    @Json(name = "interstitial_id") val interstitialId: String? = null,
    @Json(name = "banner_id") val bannerId: String? = null,
    @Json(name = "my_music_premium_text") val myMusicPremiumText: String? = null,
    @Json(name = "app_open_id") val appOpenId: String? = null,
    @Json(name = "app_open") val appOpen: Boolean = false,
    @Json(name = "app_open_seconds") val appOpenSeconds: Int? = null,
)
