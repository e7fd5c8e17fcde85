/*
 * Display text for one offer; footnote and highlight may be null.
 */
package com.bribevan.domain.model

data class SubscriptionVariant(
    val title: String,
    val subtitle: String,
    val footnote: String?,
    val highlight: String?,
    val ctaText: String,
)
