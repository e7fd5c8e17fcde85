@file:JvmName("LyricsViewDtoKt")

package com.bribevan.data.repository.lyrics

import com.bribevan.domain.model.LyricsView

/**
 * Plain field copies in both directions; the epoch-millisecond timestamp passes through unchanged.
 */
internal fun LyricsViewDto.toDomain() = LyricsView(mediaId = mediaId, viewedAtMillis = viewedAtMillis)

internal fun LyricsView.toDto() = LyricsViewDto(mediaId = mediaId, viewedAtMillis = viewedAtMillis)
