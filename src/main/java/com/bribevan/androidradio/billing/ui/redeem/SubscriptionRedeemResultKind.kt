/*
 * Outcomes that a finished redeem attempt can report through the Result phase.
 */
package com.bribevan.androidradio.billing.ui.redeem

enum class SubscriptionRedeemResultKind {
    Success,
    Ineligible,
    Error,
}
