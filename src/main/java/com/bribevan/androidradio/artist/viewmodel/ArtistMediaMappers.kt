package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.RelatedMediaItem

/**
 * Each media id is a type prefix, a slash and the numeric id. For example, songMediaId(42) gives
 * "__MP3_ID__/42".
 */
fun songMediaId(id: Int): String = "__MP3_ID__/$id"

fun videoMediaId(id: Int): String = "__VIDEO_ID__/$id"

fun albumMediaId(id: Int): String = "__ALBUM_ID__/$id"

fun podcastMediaId(id: Int): String = "__PODCAST_ID__/$id"

/**
 * The large photo falls back to photo when photoLarge is null. Sync status and the My Music flag
 * come from the library state, not the item.
 */
internal fun RelatedMediaItem.toSongMedia(
    artistName: String,
    library: MediaLibraryState,
): ArtistMedia = ArtistMedia(
    mediaId = songMediaId(id),
    mediaType = MediaType.MP3,
    displayText = song,
    subtitle = artist,
    miniPhotoSmall = thumbnail,
    miniPhotoLarge = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = library.isAddedToMyMusic,
    isDurationVisible = false,
    artistName = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    playsOrViewsCount = plays,
    dateOfCreation = createdAt,
    likes = likes,
    isExplicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * An unlisted video is never shown as added to My Music, whatever the library says. Views, not
 * plays, fill the count.
 */
internal fun RelatedMediaItem.toVideoMedia(
    artistName: String,
    library: MediaLibraryState,
    listed: Boolean,
): ArtistMedia = ArtistMedia(
    mediaId = videoMediaId(id),
    mediaType = MediaType.VIDEO,
    displayText = song,
    subtitle = artist,
    miniPhotoSmall = photoPlayer,
    miniPhotoLarge = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = listed && library.isAddedToMyMusic,
    isDurationVisible = false,
    isListed = listed,
    artistName = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    playsOrViewsCount = views,
    dateOfCreation = createdAt,
    likes = likes,
    isExplicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * The album link is built from albumId, while the mediaId uses id, so the two can differ. Albums
 * carry no sync status, counts, likes or creation date.
 */
internal fun RelatedMediaItem.toAlbumMedia(
    artistName: String,
    library: MediaLibraryState,
): ArtistMedia = ArtistMedia(
    mediaId = albumMediaId(id),
    mediaType = MediaType.ALBUM,
    isDurationVisible = true,
    displayText = albumAlbum,
    subtitle = albumArtist,
    miniPhotoSmall = thumbnail,
    miniPhotoLarge = photoLarge ?: photo,
    isAddedToMyMusic = library.isAddedToMyMusic,
    artistName = artistName,
    artistTags = artistTags,
    shareLink = shareLink,
    albumLink = "__ALBUM_ID__/$albumId",
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * Podcasts use the date as subtitle and take no artist name or tags.
 */
internal fun RelatedMediaItem.toPodcastMedia(library: MediaLibraryState): ArtistMedia = ArtistMedia(
    mediaId = podcastMediaId(id),
    mediaType = MediaType.PODCAST,
    displayText = title,
    subtitle = date,
    miniPhotoSmall = thumbnail,
    miniPhotoLarge = photoLarge ?: photo,
    syncStatus = library.syncStatus,
    isAddedToMyMusic = library.isAddedToMyMusic,
    isDurationVisible = false,
    shareLink = shareLink,
    permLink = showPermLink,
    shortDate = shortDate,
    playsOrViewsCount = plays,
    dateOfCreation = createdAt,
    likes = likes,
    isExplicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = BgColors.fromArray(bgColors),
)

/**
 * Pre-releases are typed UNKNOWN and unlisted, with no library state.
 */
internal fun ArtistPageData.PreRelease.toMedia() = ArtistMedia(
    mediaId = "__PRE_RELEASE_ID__/$id",
    mediaType = MediaType.UNKNOWN,
    displayText = song,
    subtitle = artist,
    miniPhotoSmall = thumbnail,
    miniPhotoLarge = photo,
    isDurationVisible = true,
    isListed = false,
)

/**
 * Keyed by name, not a numeric id, so two artists with the same name share a mediaId.
 */
internal fun ArtistPageData.SimilarArtist.toMedia() = ArtistMedia(
    mediaId = "__ARTIST_NAME__/$name",
    mediaType = MediaType.ARTIST,
    displayText = name,
    miniPhotoSmall = thumbnail,
    miniPhotoLarge = thumbnail,
    isDurationVisible = true,
    isListed = false,
)

internal fun ArtistPageData.Event.toMedia() = ArtistMedia(
    mediaId = "__EVENT_ID__/$id",
    mediaType = MediaType.EVENT,
    displayText = title,
    subtitle = description,
    miniPhotoSmall = photo,
    miniPhotoLarge = photo,
    isDurationVisible = true,
    isListed = false,
)

internal fun ArtistPageData.ArtistPlaylist.toMedia() = ArtistMedia(
    mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}",
    mediaType = MediaType.PLAYLIST_MP3,
    displayText = playlist.displayTitle,
    subtitle = playlist.displaySubtitle,
    miniPhotoSmall = playlist.photo,
    miniPhotoLarge = playlist.photo,
    isDurationVisible = true,
    isListed = false,
    displayTitleStyle = playlist.displayTitleStyle,
)
