package com.bribevan.domain.model

/** A mix the server made from the artists the user picked; it can be saved as [playlistName]. */
data class MakeMix(
    val title: String,
    val playlistName: String,
    val songs: List<MakeMixSong>,
)

/** A song of a mix. */
data class MakeMixSong(
    val id: Int,
    val title: String,
    val artist: String,
    val thumbnailUrl: String?,
    val explicit: Boolean,
    val durationSeconds: Long,
    val backgroundColorHex: String?,
    val premiumOnly: Boolean = false,
)
