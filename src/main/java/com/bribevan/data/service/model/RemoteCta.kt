/*
 * Holds a button decoded from JSON by kotlinx.serialization, with snake_case keys mapped to
 * camelCase fields.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without button_text or button_color; absent type, link or id decode as null.
 */
@Serializable
data class RemoteCta(
    @SerialName("button_text")
    val buttonText: String,
    @SerialName("button_color")
    val buttonColor: String,
    val type: String? = null,
    val link: String? = null,
    val id: String? = null
)
