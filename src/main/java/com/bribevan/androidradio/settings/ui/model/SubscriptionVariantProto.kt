/*
 * Serializable texts for one subscription variant, where only footnote and highlight may be null.
 */
package com.bribevan.androidradio.settings.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionVariantProto(
    val title: String,
    val subtitle: String,
    val footnote: String?,
    val highlight: String?,
    val ctaText: String
)
