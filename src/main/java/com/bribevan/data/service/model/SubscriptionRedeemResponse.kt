package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only success is required; a missing msg decodes as null, show_message as false.
 */
@Serializable
data class SubscriptionRedeemResponse(
    val success: Boolean,
    @SerialName("msg") val message: String? = null,
    @SerialName("show_message") val showMessage: Boolean = false
)
