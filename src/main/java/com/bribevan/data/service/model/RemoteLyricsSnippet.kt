package com.bribevan.data.service.model

import com.bribevan.domain.model.LyricsSnippet
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteLyricsSnippet(
    val time: Float,
    val text: String,
)

/** The snippets in order; each one's id is its position. */
fun List<RemoteLyricsSnippet>.toDomain(): List<LyricsSnippet> =
    mapIndexed { index, snippet -> LyricsSnippet(index, snippet.time, snippet.text) }
