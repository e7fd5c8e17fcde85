/*
 * Decodes the result of a subscription redeem request and copies it field for field into the
 * domain SubscriptionRedeemResult.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.SubscriptionRedeemResult

/**
 * Only success is required in the JSON, a missing msg leaves message null, and a missing
 * show_message gives false.
 */
@Serializable
data class SubscriptionRedeemResponse(
    val success: Boolean,
    @SerialName("msg") val message: String? = null,
    @SerialName("show_message") val showMessage: Boolean = false
)

internal fun SubscriptionRedeemResponse.toDomain(): SubscriptionRedeemResult =
    SubscriptionRedeemResult(
        success = this.success,
        message = this.message,
        showMessage = this.showMessage
    )
