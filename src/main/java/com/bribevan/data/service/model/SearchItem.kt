/*
 * Holds one search result decoded from JSON with kotlinx.serialization, where @SerialName maps
 * snake_case keys such as photo_large onto camelCase properties. The created_at text is turned
 * into a java.util.Date by Rfc3339DateSerializer, and the playlist and album keys decode into
 * their own nested model types.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to null, or to false for
 * the three flags, rather than failing. For example, an object holding only "id" and "name" yields
 * an item whose other fields are null, with explicit, premiumOnly and showPremiumBadge set to
 * false.
 */
@Serializable
data class SearchItem(
    val id: String? = null,
    val name: String? = null,
    val query: String? = null,
    val photo: String? = null,
    @SerialName("photo_large") val photoLarge: String? = null,
    @SerialName("photo_player") val photoPlayer: String? = null,
    val thumbnail: String? = null,
    val song: String? = null,
    val artist: String? = null,
    @SerialName("artist_tags") val artistTags: List<String>? = null,
    @SerialName("share_link") val shareLink: String? = null,
    val likes: String? = null,
    @SerialName("bg_colors") val bgColors: List<String>? = null,
    val views: String? = null,
    val plays: String? = null,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: Date? = null,
    val type: String? = null,
    val playlist: SearchResultPlaylistMetadata? = null,
    val album: SearchItemAlbum? = null,
    val title: String? = null,
    val explicit: Boolean = false,
    @SerialName("premium_only") val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge") val showPremiumBadge: Boolean = false,
    @SerialName("show_permlink") val showPermlink: String? = null,
    @SerialName("podcast_artist") val podcastArtist: String? = null,
    @SerialName("lyric_snippet") val lyricSnippet: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    val username: String? = null,
    @SerialName("album_id") val albumId: String? = null,
    @SerialName("album_artist") val albumArtist: String? = null,
    @SerialName("album_album") val albumAlbum: String? = null,
)
