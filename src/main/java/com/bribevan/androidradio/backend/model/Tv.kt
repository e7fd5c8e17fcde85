package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonClass

/** The live TV stream that the config names. */
@JsonClass(generateAdapter = true)
data class Tv(
    val hls: String,
    val title: String,
)
