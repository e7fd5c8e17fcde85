/*
 * Decodes a purchase reply from JSON into a success flag plus nullable subscription and allow_sync
 * values.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppPurchaseResponse(
    val success: Boolean,
    val subscription: String?,
    @SerialName("allow_sync")
    val allowSync: Boolean?
)
