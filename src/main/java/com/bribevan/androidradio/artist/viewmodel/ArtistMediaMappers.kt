/*
 * Maps artist page data to ArtistMedia rows and builds the prefixed media ids that tell the kinds
 * apart. Each RelatedMediaItem mapper takes the fields of its own kind and reads the library flags
 * from a MediaLibraryState. The page-section mappers build browsable rows with no options menu and
 * no library state. The large photo is used in preference to the normal one wherever a mapper
 * offers both.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.RelatedMediaItem

/**
 * An id is a fixed prefix, a slash and the numeric id; for example, songMediaId(42) gives
 * "__MP3_ID__/42".
 */
fun songMediaId(id: Int): String = "__MP3_ID__/$id"

fun videoMediaId(id: Int): String = "__VIDEO_ID__/$id"

fun albumMediaId(id: Int): String = "__ALBUM_ID__/$id"

fun podcastMediaId(id: Int): String = "__PODCAST_ID__/$id"

/**
 * plays becomes playCount, which is the key of the most-popular sort.
 */
internal fun RelatedMediaItem.toSongMedia(
    artistName: String,
    library: MediaLibraryState,
): ArtistMedia = ArtistMedia(
    mediaId = songMediaId(id),
    type = MediaType.MP3,
    title = song,
    subtitle = artist,
    thumbnailUrl = thumbnail,
    photoUrl = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = library.isAddedToMyMusic,
    browsable = false,
    artist = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    playCount = plays,
    createdAt = createdAt,
    likesCount = likes,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * When listed is false, the options menu is hidden and isAddedToMyMusic is forced to false,
 * whatever the library says. The player image is used as the thumbnail, and views is used as
 * playCount.
 */
internal fun RelatedMediaItem.toVideoMedia(
    artistName: String,
    library: MediaLibraryState,
    listed: Boolean,
): ArtistMedia = ArtistMedia(
    mediaId = videoMediaId(id),
    type = MediaType.VIDEO,
    title = song,
    subtitle = artist,
    thumbnailUrl = photoPlayer,
    photoUrl = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = listed && library.isAddedToMyMusic,
    browsable = false,
    hasMoreOptions = listed,
    artist = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    playCount = views,
    createdAt = createdAt,
    likesCount = likes,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * Sets no sync status, play count or creation date. albumId uses the same prefix as albumMediaId
 * but is built from albumId, not from id.
 */
internal fun RelatedMediaItem.toAlbumMedia(
    artistName: String,
    library: MediaLibraryState,
): ArtistMedia = ArtistMedia(
    mediaId = albumMediaId(id),
    type = MediaType.ALBUM,
    browsable = true,
    title = albumAlbum,
    subtitle = albumArtist,
    thumbnailUrl = thumbnail,
    photoUrl = photoLarge ?: photo,
    isAddedToMyMusic = library.isAddedToMyMusic,
    artist = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    albumId = "__ALBUM_ID__/$albumId",
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * The subtitle is the episode date and no artist name is set.
 */
internal fun RelatedMediaItem.toPodcastMedia(library: MediaLibraryState): ArtistMedia = ArtistMedia(
    mediaId = podcastMediaId(id),
    type = MediaType.PODCAST,
    title = title,
    subtitle = date,
    thumbnailUrl = thumbnail,
    photoUrl = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = library.isAddedToMyMusic,
    browsable = false,
    shareLink = shareLink,
    podcastShowPermLink = showPermLink,
    shortDate = shortDate,
    playCount = plays,
    createdAt = createdAt,
    likesCount = likes,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * Uses type UNKNOWN and takes the plain photo, with no large-photo choice.
 */
internal fun ArtistPageData.PreRelease.toMedia() = ArtistMedia(
    mediaId = "__PRE_RELEASE_ID__/$id",
    type = MediaType.UNKNOWN,
    title = song,
    subtitle = artist,
    thumbnailUrl = thumbnail,
    photoUrl = photo,
    browsable = true,
    hasMoreOptions = false,
)

/**
 * The id is built from the artist name, and the thumbnail serves as both images.
 */
internal fun ArtistPageData.SimilarArtist.toMedia() = ArtistMedia(
    mediaId = "__ARTIST_NAME__/$name",
    type = MediaType.ARTIST,
    title = name,
    thumbnailUrl = thumbnail,
    photoUrl = thumbnail,
    browsable = true,
    hasMoreOptions = false,
)

internal fun ArtistPageData.Event.toMedia() = ArtistMedia(
    mediaId = "__EVENT_ID__/$id",
    type = MediaType.EVENT,
    title = title,
    subtitle = description,
    thumbnailUrl = photo,
    photoUrl = photo,
    browsable = true,
    hasMoreOptions = false,
)

/**
 * The id and texts come from the nested playlist, and its photo serves as both images.
 */
internal fun ArtistPageData.ArtistPlaylist.toMedia() = ArtistMedia(
    mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}",
    type = MediaType.PLAYLIST_MP3,
    title = playlist.displayTitle,
    subtitle = playlist.displaySubtitle,
    thumbnailUrl = playlist.photo,
    photoUrl = playlist.photo,
    browsable = true,
    hasMoreOptions = false,
    displayTitleStyle = playlist.displayTitleStyle,
)
