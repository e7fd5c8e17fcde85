/*
 * Request body with one email field, which may be null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class SignupEmailCheckRequestBody(
    val email: String?,
)
