/*
 * Holds one playlist entry's media, cast, lyrics, artist, playlist and queue details as a flat
 * immutable value that kotlinx.serialization can encode and decode. Being a data class, it
 * compares by all its properties, and a changed entry comes from copy rather than by mutating
 * fields.
 */
package com.bribevan.androidradio.media

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires every property without a default, so decoding input that lacks
 * one such as mediaId or albumArtUri fails. Properties with a default, such as creditsList, lufs
 * or isUserQueued, may be absent from input and then take that default.
 */
@Serializable
data class NowPlayingPlaylistItem(
    val mediaId: String,
    val duration: Long,
    val title: String,
    val displayTitle: String?,
    val trackName: String?,
    val displaySubtitle: String?,
    val isTalkShow: Boolean,
    val downloadStatus: Long,
    val displayIconUri: String?,
    val mediaUri: String?,
    val castMediaUri: String?,
    val castMimeType: String?,
    val castMediaType: Long,
    val castStreamType: Long,
    val castAlbumArtUri: String?,
    val albumArtUri: String,
    val artist: String?,
    val lyrics: String?,
    val lyricsSnippets: String?,
    val backgroundVideoUrl: String?,
    val backgroundVideoBgColor: String?,
    val backgroundVideoHideCover: Boolean,
    val backgroundVideoOverlayColor: String?,
    val artistTags: String?,
    val artistName: String?,
    val podcastShowLink: String?,
    val trackList: String?,
    val desc: String?,
    val shareLink: String?,
    val plays: String?,
    val colors: String?,
    val isLiked: Boolean,
    val myMusicLibraryStatus: Boolean,
    val credits: String?,
    val creditTags: String?,
    val creditsList: String? = null,
    val likes: String?,
    val dateAdded: String?,
    val albumId: String?,
    val playlistId: String?,
    val playlistName: String?,
    val playlistAlbumArtUri: String?,
    val lufs: Float? = null,
    val customTrackbarImage: String? = null,
    val isUserQueued: Boolean = false,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val explicit: Boolean = false,
    val queueSourceType: Long? = null,
    val albumName: String? = null,
    val podcastShowName: String? = null,
    val artistPageName: String? = null,
    val artistThumbnail: String? = null,
    val artistFollowable: Boolean? = null,
    val recentPlaySelection: Long? = null,
    val recentPlayStartMediaId: String? = null
)
