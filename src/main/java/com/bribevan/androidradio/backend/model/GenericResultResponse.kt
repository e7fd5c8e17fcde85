package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The server's plain answer: whether the call worked, and a message. */
@JsonClass(generateAdapter = true)
data class GenericResultResponse(
    @get:JvmName("isSuccess")
    @Json(name = "success") val success: Boolean,
    @Json(name = "msg") val msg: String? = null,
)
