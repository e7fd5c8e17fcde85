package com.bribevan.domain.model

/** An album with its tracks. */
data class AlbumWithTracks(
    val albumId: String,
    val albumName: String,
    val thumbnail: String?,
    val photo: String?,
    val shareLink: String?,
    val albumShareLink: String?,
    val artist: String,
    val tracks: List<Mp3>,
    val gradientColors: GradientColors,
    val releaseYear: String?,
)
