/*
 * A subscription offer carrying two text variants and display settings.
 */
package com.bribevan.domain.model

data class Subscription(
    val id: String,
    val show: Boolean,
    val accentColorHex: String,
    val intro: SubscriptionVariant,
    val regular: SubscriptionVariant,
) {
    /**
     * Eligible callers get the intro text, and all others get the regular one.
     */
    fun variant(eligibleForIntro: Boolean): SubscriptionVariant {
        return if (eligibleForIntro) intro else regular
    }
}
