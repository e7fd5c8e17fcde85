package com.bribevan.domain.model

/** One view of a song's lyrics, counted against the free tier's lyrics limit. */
data class LyricsView(val mediaId: String, val viewedAtMillis: Long)
