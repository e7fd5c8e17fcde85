/*
 * Models the item now playing as one of three variants (song, video or podcast) that share
 * playback, artwork, credit and popularity fields declared abstractly on the sealed base. Each
 * variant is an immutable data class that supplies the shared fields through constructor overrides
 * and adds its own text fields. Callers read common fields without knowing the variant and switch
 * on the subclass for the rest, while getKind maps the runtime variant to a MediaKind value.
 */
package com.bribevan.domain.model

import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks

/**
 * Because the base is sealed, the when in getKind needs no else branch, and adding a fourth
 * subclass stops it compiling until a matching branch is added.
 */
sealed class NowPlayingMusic {
    abstract val id: Int
    abstract val shareLink: String
    abstract val duration: Double
    abstract val links: MediaLinks
    abstract val thumbnailUri: String
    abstract val artworkUri: String
    /**
     * Play and like counts are nullable strings, so null marks an absent value and nothing here
     * parses them as numbers.
     */
    abstract val plays: String?
    abstract val likes: String?
    abstract val explicit: Boolean
    /**
     * premiumOnly, showPremiumBadge and recommendHidden default to false in every variant and may
     * be omitted, while explicit and isRatedFavorite must always be passed.
     */
    abstract val premiumOnly: Boolean
    abstract val showPremiumBadge: Boolean
    abstract val recommendHidden: Boolean
    abstract val isRatedFavorite: Boolean
    abstract val dateAdded: String
    /**
     * Credits come in three forms: this string, the creditTags strings and the creditsList
     * entries, and nothing here keeps them consistent.
     */
    abstract val credits: String
    abstract val gradientColors: GradientColors
    abstract val creditTags: List<String>
    abstract val creditsList: List<Credit>
    /**
     * A null lufs means no loudness value is available, so consumers must handle that case.
     */
    abstract val lufs: Float?
    abstract val alternateMediaMetadata: AlternateMediaMetadata?

    fun getKind(): MediaKind = when (this) {
        is Mp3 -> MediaKind.Mp3
        is Video -> MediaKind.Video
        is Podcast -> MediaKind.Podcast
    }

    /**
     * The song variant is the only one with backgroundVideo, and its equality covers every
     * constructor parameter, including alternateMediaMetadata.
     */
    data class Mp3(
        override val premiumOnly: Boolean = false,
        override val showPremiumBadge: Boolean = false,
        val artist: String,
        val song: String,
        val artistTags: List<String>,
        val lyric: String,
        val lyricsSnippets: List<LyricsSnippet>,
        val backgroundVideo: BackgroundVideo?,
        val customTrackbarImageUrl: String?,
        override val id: Int,
        override val shareLink: String,
        override val duration: Double,
        override val links: MediaLinks,
        override val thumbnailUri: String,
        override val artworkUri: String,
        override val plays: String?,
        override val likes: String?,
        override val explicit: Boolean,
        override val recommendHidden: Boolean = false,
        override val isRatedFavorite: Boolean,
        override val dateAdded: String,
        override val credits: String,
        override val gradientColors: GradientColors,
        override val creditTags: List<String>,
        override val creditsList: List<Credit>,
        override val lufs: Float?,
        override val alternateMediaMetadata: AlternateMediaMetadata?
    ) : NowPlayingMusic()

    /**
     * Video repeats Mp3's artist, song and lyric fields but has no backgroundVideo or
     * customTrackbarImageUrl.
     */
    data class Video(
        override val premiumOnly: Boolean = false,
        override val showPremiumBadge: Boolean = false,
        val artist: String,
        val song: String,
        val artistTags: List<String>,
        val lyric: String,
        val lyricsSnippets: List<LyricsSnippet>,
        override val id: Int,
        override val shareLink: String,
        override val duration: Double,
        override val links: MediaLinks,
        override val thumbnailUri: String,
        override val artworkUri: String,
        override val plays: String?,
        override val likes: String?,
        override val explicit: Boolean,
        override val recommendHidden: Boolean = false,
        override val isRatedFavorite: Boolean,
        override val dateAdded: String,
        override val credits: String,
        override val gradientColors: GradientColors,
        override val creditTags: List<String>,
        override val creditsList: List<Credit>,
        override val lufs: Float?,
        override val alternateMediaMetadata: AlternateMediaMetadata?
    ) : NowPlayingMusic()

    /**
     * isTalkShow comes first here, so positional constructor calls differ from the other variants,
     * and trackList keeps a plain-text form beside trackListSynced.
     */
    data class Podcast(
        val isTalkShow: Boolean,
        override val premiumOnly: Boolean = false,
        override val showPremiumBadge: Boolean = false,
        val podcaster: String,
        val title: String,
        val podcastShowDeepLink: String?,
        val description: String?,
        val trackList: String,
        val trackListSynced: List<SyncedTracklistItem>,
        val customTrackbarImageUrl: String?,
        override val id: Int,
        override val shareLink: String,
        override val duration: Double,
        override val links: MediaLinks,
        override val thumbnailUri: String,
        override val artworkUri: String,
        override val plays: String?,
        override val likes: String?,
        override val explicit: Boolean,
        override val recommendHidden: Boolean = false,
        override val isRatedFavorite: Boolean,
        override val dateAdded: String,
        override val credits: String,
        override val gradientColors: GradientColors,
        override val creditTags: List<String>,
        override val creditsList: List<Credit>,
        override val lufs: Float?
    ) : NowPlayingMusic() {
        // Podcasts carry no alternate media metadata; not part of equals/hashCode/toString.
        override val alternateMediaMetadata: AlternateMediaMetadata? = null
    }
}
