/*
 * Subscription check answer for either JSON library. Every field has a default, so an empty object
 * {} decodes to success false, no subscription, every feature flag off and every limit zero. Skips
 * and lyrics each come as a limit, a time value and an optional message; select play has a flag
 * and a time value. Several Kotlin names differ from their keys, so the SerialName values must
 * stay as they are for kotlinx.serialization.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class CheckUserSubscriptionResponse(
    val success: Boolean = false,
    val subscription: String? = null,
    @SerialName("last_ir") val lastIr: Boolean = false,
    @SerialName("allow_sync") val allowSync: Boolean = false,
    @SerialName("allow_sync_new_items") val allowSyncNewItems: Boolean = false,
    @SerialName("skips_limit") val skipsLimit: Int = 0,
    @SerialName("skips_time_limit") val skipsTimeLimitSecs: Long = 0,
    @SerialName("skips_message") val skipsMessage: String? = null,
    @SerialName("allow_lyrics") val allowLyrics: Boolean = false,
    @SerialName("lyrics_limit") val lyricsLimit: Int = 0,
    @SerialName("lyrics_time_limit") val lyricsLimitWindowSecs: Long = 0,
    @SerialName("lyrics_message") val lyricsMessage: String? = null,
    @SerialName("display_ads") val displayAds: Boolean = false,
    @SerialName("audio_ads") val audioAds: Boolean = false,
    @SerialName("allow_select_play") val allowSelectPlay: Boolean = false,
    @SerialName("select_play_time_limit") val selectPlayTimeLimitSecs: Long = 0,
)
