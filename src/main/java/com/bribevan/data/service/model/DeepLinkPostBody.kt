/*
 * Serializable body that carries one non-null url under the JSON key url.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeepLinkPostBody(
    @SerialName("url")
    val url: String,
)
