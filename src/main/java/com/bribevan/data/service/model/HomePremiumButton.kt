/*
 * Serializable button model: the link is required, while title and bg_color default to null when
 * absent from the JSON.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomePremiumButton(
    val link: ButtonLink,
    val title: String? = null,
    @SerialName("bg_color") val bgColor: String? = null
)
