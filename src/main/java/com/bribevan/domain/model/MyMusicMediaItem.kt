/*
 * Models the kinds of entries a "My Music" list can hold as one sealed hierarchy of six data
 * classes: Mp3, Video, ArtistTrack, Album, AlbumTrack and Podcast. Every variant supplies the same
 * common fields, so list code can show any item through the base type, and a `when` over the type
 * can be exhaustive without an else branch. Mp3, Video, Album and Podcast take colors as a
 * constructor parameter that defaults to an empty GradientColors. ArtistTrack and AlbumTrack
 * inherit the base default instead, so their colors play no part in the data class equals,
 * hashCode or copy. AlbumTrack carries raw bgColors strings as a separate field.
 */
package com.bribevan.domain.model

import com.bribevan.domain.media.MediaLinks

/**
 * Represents a media item in the user's "My Music" list.
 */
sealed class MyMusicMediaItem {
    /**
     * The only shared field that cannot be null, so every variant must receive an id when it is
     * built. Data class equality compares all constructor values, not just this id, so two items
     * with the same id but different titles or links are not equal.
     */
    abstract val itemId: String
    /**
     * All shared fields from here on are nullable, so callers must handle a missing value.
     * Variants also take type-specific fields such as song, artist or albumName as separate
     * parameters, and nothing here derives the titles from them or checks that they match.
     */
    abstract val title1: String?
    abstract val title2: String?
    abstract val photoUrl: String?
    abstract val thumbnail: String?
    abstract val updatedAt: String?
    abstract val duration: Double?
    open val colors: GradientColors = GradientColors()

    /**
     * MP3 track from My Music
     */
    data class Mp3(
        // MP3-specific fields
        val explicit: Boolean,
        val artist: String,
        val artistTags: List<String>?,
        val song: String,
        val shareLink: String,
        val links: MediaLinks,

        override val itemId: String,
        override val photoUrl: String?,
        override val thumbnail: String?,
        override val title1: String?,
        override val title2: String?,
        override val updatedAt: String?,
        override val duration: Double?,
        override val colors: GradientColors = GradientColors()
    ) : MyMusicMediaItem()

    /**
     * Video from My Music
     */
    data class Video(
        // Video-specific fields
        val explicit: Boolean,
        val artist: String,
        val artistTags: List<String>?,
        val song: String,
        val shareLink: String,
        val links: MediaLinks,

        override val itemId: String,
        override val title1: String?,
        override val title2: String?,
        override val thumbnail: String?,
        override val photoUrl: String?,
        override val updatedAt: String?,
        override val duration: Double?,
        override val colors: GradientColors = GradientColors()
    ) : MyMusicMediaItem()

    /**
     * Track of an artist
     */
    data class ArtistTrack(
        val explicit: Boolean,
        val artist: String,
        val artistTags: List<String>?,
        val song: String,
        val shareLink: String,
        val links: MediaLinks,

        override val itemId: String,
        override val title1: String?,
        override val title2: String?,
        override val thumbnail: String?,
        override val photoUrl: String?,
        override val updatedAt: String?,
        override val duration: Double?
    ) : MyMusicMediaItem()

    /**
     * Album from My Music
     */
    data class Album(
        // Album-specific fields
        val albumName: String?,
        val albumArtist: String?,
        val shareLink: String?,
        val artistTags: List<String>?,

        override val itemId: String,
        override val title1: String?,
        override val title2: String?,
        override val photoUrl: String?,
        override val thumbnail: String?,
        override val updatedAt: String?,
        override val duration: Double?,
        override val colors: GradientColors = GradientColors()
    ) : MyMusicMediaItem()

    /**
     * Track from an album
     */
    data class AlbumTrack(
        // AlbumTrack-specific fields
        val isSavedToMyMusic: Boolean,
        val albumId: String,
        val artist: String,
        val artistTags: List<String>?,
        val song: String,
        val albumShareLink: String?,
        val explicit: Boolean,
        val albumName: String,
        val albumTrack: Int,
        val shareLink: String?,
        val links: MediaLinks,
        val bgColors: List<String>?,

        override val itemId: String,
        override val title1: String?,
        override val title2: String?,
        override val photoUrl: String?,
        override val thumbnail: String?,
        override val updatedAt: String?,
        override val duration: Double?
    ) : MyMusicMediaItem()

    /**
     * Podcast from My Music
     */
    data class Podcast(
        // Podcast-specific fields
        val explicit: Boolean,
        val premiumOnly: Boolean = false,
        val showPremiumBadge: Boolean = false,
        val shareLink: String?,
        val shortDate: String?,
        val podcastShowId: String?,
        val links: MediaLinks,
        val isTalkShow: Boolean,

        override val itemId: String,
        override val photoUrl: String?,
        override val thumbnail: String?,
        override val title1: String?,
        override val title2: String?,
        override val updatedAt: String?,
        override val duration: Double?,
        override val colors: GradientColors = GradientColors()
    ) : MyMusicMediaItem()
}
