/*
 * Holds the login email and password, serialized under the login_email and login_password JSON
 * keys.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestBody(
    @Json(name = "login_email")
    val email: String,
    @Json(name = "login_password")
    val password: String
)
