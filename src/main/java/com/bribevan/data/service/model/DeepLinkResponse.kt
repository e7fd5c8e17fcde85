/*
 * Decoded JSON reply with string id and type, plus subtype and success, which may hold null; the
 * JSON key subtype maps to the property subType.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeepLinkResponse(
    @SerialName("id")
    val id: String,
    @SerialName("type")
    val type: String,
    @SerialName("subtype")
    val subType: String?,
    @SerialName("success")
    val success: Boolean?
)
