package com.bribevan.androidradio.billing.ui.model

/**
 * One subscription the paywall offers: the store's product id and the texts of its card.
 */
data class SubscriptionOption(
    val providerProductId: String,
    val title: String,
    val subtitle: String,
    val footnote: String?,
    val highlight: String?,
    val ctaText: String,
    val accentColorHex: String,
)
