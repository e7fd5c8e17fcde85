package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response without a success field decodes as successful; JSON "msg" fills message.
 */
@Serializable
data class JoinPlaylistResponse(
    val id: String?,
    val type: String?,
    val subtype: String?,

    val success: Boolean = true,

    // Optional: include a message if there is one in the response
    @SerialName("msg") val message: String? = null
)
