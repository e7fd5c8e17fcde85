package com.bribevan.domain.model

/**
 * The play session the server bases its song recommendations on: where it started ([source]
 * "mp3", "album" or "playlist", and [sourceId]), the current song, and the song ids engaged with,
 * excluded, played and already recommended.
 */
data class Mp3RecommendParams(
    val source: String,
    val sourceId: String,
    val currentId: Int,
    val engaged: List<Int>,
    val exclude: List<Int>,
    val history: List<Int>,
    val recommended: List<Int>,
)
