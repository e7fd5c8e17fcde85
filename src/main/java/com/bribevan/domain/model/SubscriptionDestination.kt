/*
 * Serializable link with an optional button label and a Farsi flag.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDestination(
    val link: String,
    val buttonText: String? = null,
    val isButtonFarsi: Boolean = false
)
