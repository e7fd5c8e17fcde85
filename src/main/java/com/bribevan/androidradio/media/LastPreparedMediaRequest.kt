package com.bribevan.androidradio.media

import kotlinx.serialization.Serializable

/**
 * Serializable record of the most recently prepared media request.
 */
@Serializable
internal data class LastPreparedMediaRequest(
    val mediaId: String,
    val queueType: Int,
    val artist: String?,
    val myMusicRequest: Boolean,
)
