/*
 * Login reply read from JSON keys success, msg and user_id; msg and userId default to null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(@Json(name = "success") val success: Boolean, @Json(name = "msg") val msg: String? = null, @Json(name = "user_id") val userId: String? = null)
