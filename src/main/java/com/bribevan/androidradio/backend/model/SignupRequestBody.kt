/*
 * Holds the six signup fields as non-null strings; each JSON key matches its property name except
 * emailConfirm, which is sent as email_confirm.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupRequestBody(
    @Json(name = "firstname")
    val firstname: String,
    @Json(name = "lastname")
    val lastname: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "email_confirm")
    val emailConfirm: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "username")
    val username: String
)
