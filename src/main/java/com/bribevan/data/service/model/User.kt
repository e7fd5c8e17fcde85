/*
 * Kotlinx serialization model mapping JSON user keys, including snake_case display_name, onto
 * properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only username accepts JSON null; thumbnail and display_name must be strings.
 */
@Serializable
data class User(
    @SerialName("thumbnail")
    val thumbnail: String,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("username")
    val username: String?
)
