package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/** The featured playlists dashboard; stored as JSON in the preferences between refreshes. */
@Serializable
data class PlaylistsDash(
    val listing: List<Listing> = emptyList(),
    val videos: VideoPlaylists = VideoPlaylists(),
    val mp3s: Mp3Playlists = Mp3Playlists(),
) {
    val mp3Playlists: Mp3Playlists get() = mp3s
    val videoPlaylists: VideoPlaylists get() = videos
}

/** The MP3 side of the dashboard: categories, the user's playlists and the featured ones. */
@Serializable
data class Mp3Playlists(
    val categories: List<Mp3Category> = emptyList(),
    val myPlaylists: List<UserPlaylist> = emptyList(),
    val featured: List<FeaturedPlaylist> = emptyList(),
)

@Serializable
data class Mp3Category(
    val id: Int,
    val name: String,
    val photo: String,
    val playlists: List<FeaturedPlaylist>,
)
