/*
 * Serializable purchase body that maps the product_id and order_id keys to camelCase properties;
 * token and both IDs have no defaults, while purchase may be omitted and stays null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppPurchaseBody(
    val token: String?,
    @SerialName("product_id") val productId: String?,
    @SerialName("order_id") val orderId: String?,
    val purchase: Int? = null
)
