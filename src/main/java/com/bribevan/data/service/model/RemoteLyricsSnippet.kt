package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteLyricsSnippet(
    val time: Float,
    val text: String,
)
