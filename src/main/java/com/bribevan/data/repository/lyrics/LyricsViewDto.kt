package com.bribevan.data.repository.lyrics

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one changes the encoded form.
 */
@Serializable
data class LyricsViewDto(val mediaId: String, val viewedAtMillis: Long)
