/*
 * Request body holding just the email address, a required non-null string.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class LoginCodeRequestBody(
    val email: String,
)
