package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * button1_text, link, text1 and image have no default, so decoding fails if any is absent.
 */
@Serializable
data class SubscriptionManageResponse(
    val subscription: String = "",
    @SerialName("button1_text") val buttonText: String,
    val link: String,
    @SerialName("text1") val text: String,
    val image: String,
    @SerialName("bottom_text") val bottomText: String? = null
)
