package com.bribevan.domain.model

/** An album in a browse list; it opens on its first track. */
data class Album(
    val id: String,
    val thumbnail: String,
    val shareLink: String,
    val artist: String,
    val firstTrackName: String,
    val firstTrackId: String,
)
