/*
 * Holds the optional ads and tv sections, the subscription list and the fbsdk flag, each with a
 * default when absent.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
    @Json(name = "ads") val ads: Ads? = null,
    @Json(name = "tv") val tv: Tv? = null,
    @Json(name = "subscriptions") val subscriptions: List<Subscription> = emptyList(),
    @Json(name = "fbsdk") val fbSdk: Boolean = false,
)
