/*
 * Server config body. Every field has a default, so sections the server leaves out come back as
 * null, false, empty lists or 0. For kotlinx.serialization the SerialName values set the keys:
 * app_review fills showAppReview and overlay fills ctaOverlay.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Config(
    val ads: Ads? = null,
    @SerialName("my_music_button") val myMusicButton: MyMusicButton? = null,
    @SerialName("home_premium_button") val homePremiumButton: HomePremiumButton? = null,
    val tv: Tv? = null,
    @SerialName("app_review") val showAppReview: Boolean = false,
    @SerialName("subscriptions_image") val subscriptionHeaderImage: String? = null,
    val subscriptions: List<Subscription> = emptyList(),
    @SerialName("social_links") val socialLinks: List<SocialLink> = emptyList(),
    @SerialName("show_logo20") val showAppLogo20: Boolean = false,
    @SerialName("overlay") val ctaOverlay: CtaOverlay? = null,
    @SerialName("ad_break_podcast") val adBreakPodcast: Long = 0,
)
