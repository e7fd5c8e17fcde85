/*
 * A success flag paired with a nullable subscription string.
 */
package com.bribevan.domain.model

data class SubscriptionResult(
    val success: Boolean,
    val subscription: String?
)
