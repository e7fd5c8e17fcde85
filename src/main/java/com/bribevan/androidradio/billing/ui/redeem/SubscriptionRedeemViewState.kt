/*
 * Holds the formatted redeem code and the current screen phase.
 */
package com.bribevan.androidradio.billing.ui.redeem

data class SubscriptionRedeemViewState(
    val code: String = "",
    val phase: SubscriptionRedeemPhase = SubscriptionRedeemPhase.Loading,
)
