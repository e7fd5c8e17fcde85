/*
 * Serializable destination with optional type, link and button; absent fields decode as null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDestination(
    val type: String? = null,
    val link: String? = null,
    val button: SubscriptionDestinationButton? = null,
)
