/*
 * Holds the app's configuration. Nested sections such as ads, tv and the overlay are nullable,
 * while the subscription and social-link lists are not.
 */
package com.bribevan.domain.model

/**
 * subscriptionDestination defaults to null, so callers may omit it.
 */
data class Config(
    val ads: Ads?,
    val tv: Tv?,
    val showAppReview: Boolean,
    val subscriptionHeaderImage: String?,
    val subscriptions: List<Subscription>,
    val socialLinks: List<SocialLink>,
    val adBreakPodcastSecs: Long,
    val showAppLogo20: Boolean,
    val ctaOverlay: CtaOverlay?,
    val myMusicButton: MyMusicPremiumButtonConfig?,
    val homePremiumButton: HomePremiumButtonConfig?,
    val subscriptionDestination: SubscriptionDestination? = null,
)
