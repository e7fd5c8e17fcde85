@file:JvmName("SubscriptionRedeemResponseKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.SubscriptionRedeemResult

/**
 * message may be null even when shouldShowMessage is true; both pass through unchanged.
 */
internal fun SubscriptionRedeemResponse.toDomain(): SubscriptionRedeemResult =
    SubscriptionRedeemResult(
        success = this.success,
        message = this.message,
        showMessage = this.showMessage
    )
