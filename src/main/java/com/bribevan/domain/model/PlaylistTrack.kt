package com.bribevan.domain.model

/** A track of a featured playlist. */
data class PlaylistTrack(
    val id: Long,
    val explicit: Boolean,
    val likes: String?,
    val artist: String,
    val artistTags: List<String>?,
    val song: String,
    val title: String,
    val shareLink: String,
    val item: Long,
    val photo: String,
    val collaborator: TrackCollaborator?,
    val durationInSeconds: Double?,
)
