package com.bribevan.domain.model

/** The "manage subscription" page: the user's subscription text, a button to its [link], a footer. */
data class ManageSubscriptionDetails(
    val link: String,
    val image: String,
    val subscriptionDetails: String,
    val manageCtaText: String,
    val footerText: String?,
)
