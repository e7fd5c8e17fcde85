/*
 * Serializable button data: an optional title and a farsi flag that defaults to false.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDestinationButton(
    val title: String? = null,
    val farsi: Boolean = false,
)
