/*
 * Describes an artist payload decoded with kotlinx.serialization. It groups related media,
 * playlists, photos, events, prereleases and similar artists with display fields such as images,
 * colors and followers. Snake-case wire keys, plus "similar" and "stories", map to their
 * properties through SerialName.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except shareLink has a default, so absent keys decode as empty lists, empty
 * strings, false or null. shareLink has no default, so its key is expected in the input, though
 * its value may be null.
 */
@Serializable
data class RemoteArtist(
    val albums: List<RelatedMediaItem> = emptyList(),
    val mp3s: List<RelatedMediaItem> = emptyList(),
    val latest: RelatedMediaItem? = null,
    val videos: List<RelatedMediaItem> = emptyList(),
    val podcasts: List<RelatedMediaItem> = emptyList(),
    val playlists: List<ArtistPlayList> = emptyList(),
    val photos: List<Photo> = emptyList(),
    val events: List<Event> = emptyList(),
    val prereleases: List<PreRelease> = emptyList(),
    val background: String = "",
    @SerialName("share_link") val shareLink: String?,
    @SerialName("photo_player") val photoPlayer: String = "",
    val photo: String = "",
    @SerialName("photo_thumb") val photoThumb: String? = null,
    val followers: Followers? = null,
    @SerialName("suggest_less") val suggestLess: Boolean = false,
    val query: String = "",
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    @SerialName("similar") val similarArtists: List<RemoteSimilarArtist> = emptyList(),
    @SerialName("stories") val reels: List<RemoteSectionItem> = emptyList(),
    @SerialName("background_video_url") val backgroundVideoUrl: String? = null
)
