/*
 * Serializable lyrics-view record plus internal mappers copying both fields to and from the domain
 * LyricsView.
 */
package com.bribevan.data.repository.lyrics

import kotlinx.serialization.Serializable
import com.bribevan.domain.model.LyricsView

@Serializable
data class LyricsViewDto(val mediaId: String, val viewedAtMillis: Long)

internal fun LyricsViewDto.toDomain() = LyricsView(mediaId = mediaId, viewedAtMillis = viewedAtMillis)

internal fun LyricsView.toDto() = LyricsViewDto(mediaId = mediaId, viewedAtMillis = viewedAtMillis)
