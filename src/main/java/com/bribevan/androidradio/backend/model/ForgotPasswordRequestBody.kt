/*
 * Request body with one required string, written as JSON key email.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequestBody(val email: String)
