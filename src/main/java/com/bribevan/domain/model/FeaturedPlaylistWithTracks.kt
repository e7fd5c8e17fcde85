package com.bribevan.domain.model

/** A featured (catalog) playlist with its tracks; video playlists have no owner or collaborators. */
data class FeaturedPlaylistWithTracks(
    val id: String,
    val title: String,
    val photo: String,
    val followers: Int,
    val createdBy: String?,
    val items: List<PlaylistTrack>,
    val shareLink: String?,
    val isPublic: Boolean,
    val myplaylist: Boolean,
    val following: Boolean,
    val bgColor: String?,
    val lastUpdate: String?,
    val desc: String?,
    val owner: PlaylistOwner?,
    val collaborators: List<PlaylistCollaborator>,
    val showTrackNumbers: Boolean,
    val caption: String?,
) {
    val isUserPlaylist: Boolean get() = myplaylist
    val isFollowing: Boolean get() = following
}
