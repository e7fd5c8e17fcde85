/*
 * Serializable success flag with a nullable link and message; message maps to JSON key msg.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollaborationInviteLinkResponse(
    val link: String?,
    val success: Boolean,
    @SerialName("msg") val message: String?
)
