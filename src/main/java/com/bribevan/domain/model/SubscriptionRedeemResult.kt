/*
 * Redemption outcome with a success flag, an optional message, and whether to show it.
 */
package com.bribevan.domain.model

data class SubscriptionRedeemResult(
    val success: Boolean,
    val message: String? = null,
    val showMessage: Boolean = false
)
