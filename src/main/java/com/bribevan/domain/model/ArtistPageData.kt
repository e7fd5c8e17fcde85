/*
 * Holds the serializable data behind an artist page, decoded with kotlinx.serialization. The
 * top-level class groups media lists, playlists, pre-releases, events, similar artists and reels
 * with follower and display fields, and the nested classes are plain value holders. Only
 * ArtistReel computes anything: it derives a preview URL from its queue.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * Because suggestLess and reels have default values, the decoder treats them as optional, so input
 * that lacks those keys still yields false and an empty list.
 */
@Serializable
data class ArtistPageData(
    val name: String,
    val mp3s: List<RelatedMediaItem>,
    val videos: List<RelatedMediaItem>,
    val podcasts: List<RelatedMediaItem>,
    val albums: List<RelatedMediaItem>,
    val latest: RelatedMediaItem?,
    val colors: GradientColors,
    val photo: String,
    val photoThumbnail: String?,
    val shareLink: String,
    val background: String,
    val playlists: List<ArtistPlaylist>,
    val prereleases: List<PreRelease>,
    val events: List<Event>,
    val followers: Followers?,
    val similarArtists: List<SimilarArtist>,
    val backgroundVideoUrl: String?,
    val suggestLess: Boolean = false,
    val reels: List<ArtistReel> = emptyList()
) {
    @Serializable
    data class ArtistPlaylist(
        val name: String,
        val playlist: PlayListItem,
        val hideName: Boolean
    ) {
        @Serializable
        data class PlayListItem(
            val id: String,
            val title: String,
            val photo: String,
            val thumbnail: String,
            val bgColor: String?,
            val displayTitle: String,
            val displaySubtitle: String?,
            val displayTitleStyle: DisplayTitleStyle,
        )
    }

    @Serializable
    data class PreRelease(
        val id: Int,
        val photo: String?,
        val thumbnail: String?,
        val artist: String?,
        val song: String?,
    )

    @Serializable
    data class Event(
        val id: Int,
        val title: String,
        val photo: String,
        val type: String,
        val description: String
    )

    /**
     * allTimePlays, countFormatted and rank default to null, so they may be omitted from input,
     * while plays, count, show and following have no defaults and must be present.
     */
    @Serializable
    data class Followers(
        val show: Boolean,
        val following: Boolean,
        val plays: String?,
        val allTimePlays: String? = null,
        val count: Int,
        val countFormatted: String? = null,
        val rank: String? = null,
    )

    @Serializable
    data class SimilarArtist(
        val id: String,
        val name: String,
        val thumbnail: String
    )

    /**
     * previewUrl is a getter with no backing field, so serialization skips it and it is recomputed
     * from reelsQueue on every read. An empty queue gives null, and so does a first item whose
     * previewUrl is null.
     */
    @Serializable
    data class ArtistReel(
        val id: String,
        val title: String?,
        val thumbnail: String,
        val reelsQueue: List<ReelQueueItem>
    ) {
        // Preview of the first item in the reel queue, if any
        val previewUrl: String?
            get() = reelsQueue.firstOrNull()?.previewUrl

        @Serializable
        data class ReelQueueItem(
            val id: String,
            val title: String?,
            val thumbnail: String,
            val itemType: String,
            val subtitle: String?,
            val shareLink: String,
            val hashId: String,
            val hls: String,
            val previewUrl: String?,
            val likesPretty: String,
            val liked: Boolean,
            val metadata: LibraryItem?
        )
    }

}
