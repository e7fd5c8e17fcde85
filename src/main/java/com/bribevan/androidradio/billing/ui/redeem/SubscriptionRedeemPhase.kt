/*
 * Screen states for redeeming: loading, an editable form with optional texts and flags, or a final
 * result whose kind gives the outcome.
 */
package com.bribevan.androidradio.billing.ui.redeem

sealed interface SubscriptionRedeemPhase {
    data object Loading : SubscriptionRedeemPhase

    data class Form(
        val message: String? = null,
        val errorMessage: String? = null,
        val hasError: Boolean = false,
        val isSubmitting: Boolean = false,
    ) : SubscriptionRedeemPhase

    data class Result(
        val kind: SubscriptionRedeemResultKind,
        val message: String?,
    ) : SubscriptionRedeemPhase
}
