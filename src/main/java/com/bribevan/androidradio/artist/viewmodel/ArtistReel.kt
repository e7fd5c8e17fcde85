package com.bribevan.androidradio.artist.viewmodel

/**
 * UI model for one artist reel.
 *
 * @param id the reel id.
 * @param thumbnailUrl the reel thumbnail.
 */
data class ArtistReel(
    val id: Int,
    val thumbnailUrl: String,
    val title: String?,
    val previewUrl: String?,
)
