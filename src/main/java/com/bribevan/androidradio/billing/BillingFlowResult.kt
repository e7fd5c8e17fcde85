/*
 * Outcomes of a purchase flow, published by the billing delegate.
 */
package com.bribevan.androidradio.billing

enum class BillingFlowResult {
    Processing,
    Success,
    Error,
    Cancelled,
}
