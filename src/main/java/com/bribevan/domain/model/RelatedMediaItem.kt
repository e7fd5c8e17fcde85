/*
 * Holds one catalog item as it is decoded with kotlinx.serialization. Only id, type, title and
 * link are required; every other property has a default (null, false or an empty list), so a JSON
 * object that lacks those keys still decodes. The nested User and Album types are serializable as
 * well and carry the item's poster and the album a track belongs to. lyricSnippets reuses
 * LyricsSnippet for timed lyrics. toMediaLinks gathers the item's stream URLs into one MediaLinks
 * value.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * A song, video, podcast episode or album as an artist page and the browse lists carry it; [type]
 * is "mp3", "video", "podcast" or "album".
 */
@Serializable
data class RelatedMediaItem(
    val id: Int,
    val type: String,
    val title: String,
    val link: String,
    val shareLink: String? = null,
    val permLink: String? = null,
    val photo: String? = null,
    val thumbnail: String? = null,
    val photoLarge: String? = null,
    val photoPlayer: String? = null,
    val views: String? = null,
    val artist: String? = null,
    val filename: String? = null,
    val song: String? = null,
    val createdAt: String? = null,
    val likes: String? = null,
    val hls: String? = null,
    val credits: String? = null,
    val photo240: String? = null,
    val plays: String? = null,
    val commentsLink: String? = null,
    val shortDate: String? = null,
    val duration: Double? = null,
    val hlsLink: String? = null,
    val vote: String? = null,
    val lqLink: String? = null,
    val hqLink: String? = null,
    val lqHls: String? = null,
    val hqHls: String? = null,
    val date: String? = null,
    val dateAdded: String? = null,
    val tracklist: String? = null,
    val showPermLink: String? = null,
    val showTitle: String? = null,
    val downloads: String? = null,
    val album: Album? = null,
    val albumArtist: String? = null,
    val albumName: String? = null,
    val albumAlbum: String? = null,
    val albumShareLink: String? = null,
    val albumId: Int? = null,
    val lyric: String? = null,
    val lyricSnippets: List<LyricsSnippet>? = null,
    val creditTags: List<String> = emptyList(),
    val creditsList: List<Credit>? = null,
    val artistTags: List<String> = emptyList(),
    val user: User? = null,
    val verified: Boolean? = false,
    val mp3: Int? = null,
    val bgColors: List<String>? = null,
    val location: String? = null,
    val likesPretty: String? = null,
    val hashId: String? = null,
    val explicit: Boolean = false,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val lufs: Float? = null,
    val backgroundVideo: BackgroundVideo? = null,
    val customTrackbarImage: String? = null,
    val talk: Boolean = false,
    val hlsHevc: String? = null,
    val hd4kLink: String? = null,
) {
    // Passes link, lqLink, hqLink, hd4kLink, hls and hlsHevc by position, so their order has to
    // follow MediaLinks' constructor parameters. hlsLink, lqHls and hqHls are not carried over.
    fun toMediaLinks(): com.bribevan.domain.media.MediaLinks =
        com.bribevan.domain.media.MediaLinks(link, lqLink, hqLink, hd4kLink, hls, hlsHevc)

    /** Who posted the item (for user content). */
    @Serializable
    data class User(val thumbnail: String, val displayName: String, val username: String?)

    /** The album a track belongs to. */
    @Serializable
    data class Album(val id: Int, val track: Int?, val album: String, val artist: String, val shareLink: String?)
}
