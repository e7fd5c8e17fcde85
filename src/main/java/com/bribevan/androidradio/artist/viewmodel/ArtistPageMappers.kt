package com.bribevan.androidradio.artist.viewmodel

import android.os.Bundle

import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.common.mapper.toTitleDisplayStyle
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.ArtistPageData

import java.text.NumberFormat
import java.util.Locale

import kotlinx.collections.immutable.toImmutableList

/**
 * Maps the loaded artist page to the screen-facing content, including the follower
 * count formatting and the section assembly.
 */
internal fun LoadedArtistPage.toContent(
    name: String,
    following: Boolean,
    selectedTab: ArtistTab,
): ArtistPageContent = ArtistPageContent(
    name = name,
    photoUrl = photoUrl,
    backgroundVideoUrl = backgroundVideoUrl,
    // Hide the follower block unless showFollow is set.
    followers = followers.takeIf { showFollow }?.toArtistFollowers(),
    following = following,
    hasSongs = firstSongMediaId != null,
    showDownload = firstSongMediaId != null && !downloadedOnly,
    allSongsDownloaded = allSongsDownloaded,
    tabs = tabs.toImmutableList(),
    selectedTab = selectedTab,
    music = sections.map { it.toArtistSection() }.toImmutableList(),
    emptyState = emptyState,
    reels = reels.map { it.toArtistReel() }.toImmutableList(),
    events = events.map { it.toRow() }.toImmutableList(),
)

/**
 * Example: a count of 1234567 with no preset string becomes "1,234,567", with the same grouping on
 * every device locale.
 */
private fun ArtistPageData.Followers.toArtistFollowers(): ArtistFollowers = ArtistFollowers(
    count = count,
    // Pre-formatted string when one is provided, else a US-locale formatted count.
    countFormatted = countFormatted ?: NumberFormat.getNumberInstance(Locale.US).format(count),
    monthlyPlays = plays,
)

/**
 * The section type decides the layout: song, video and podcast lists are rows,
 * albums, playlists and similar artists are square sliders, and top videos a wide slider.
 */
private fun MusicSection.toArtistSection(): ArtistSection = when (type) {
    // The when has no else branch, so a new ArtistSectionType will not compile until it is given a
    // layout here.
    ArtistSectionType.COMING_SOON,
    ArtistSectionType.TOP_SONGS,
    ArtistSectionType.DOWNLOADED_SONGS,
    ArtistSectionType.DOWNLOADED_VIDEOS,
    ArtistSectionType.LATEST_SONG,
    ArtistSectionType.LATEST_ALBUM,
    ArtistSectionType.TOP_VIDEOS_LIST,
    ArtistSectionType.PODCASTS -> ArtistSection.Rows(
        type = type,
        showSeeAll = showSeeAll,
        rows = items.map { it.toRow() }.toImmutableList(),
    )
    // These sections share one square slider layout; only the item shape differs, from the media
    // type.
    ArtistSectionType.ALBUMS,
    ArtistSectionType.PLAYLISTS,
    ArtistSectionType.SIMILAR_ARTISTS -> ArtistSection.SliderSquare(
        type = type,
        showSeeAll = showSeeAll,
        items = items.map { it.toSliderItem() }.toImmutableList(),
    )
    // Top videos use the wide slider and the same slider items as the square shelves.
    ArtistSectionType.TOP_VIDEOS -> ArtistSection.SliderWide(
        type = type,
        showSeeAll = showSeeAll,
        items = items.map { it.toSliderItem() }.toImmutableList(),
    )
}

/**
 * Rows keep a null artwork URL when both thumbnail and photo are missing, unlike sliders, which
 * fall back to an empty string. Only STATUS_SYNCED counts as downloaded; any other sync status
 * shows as not downloaded.
 */
internal fun ArtistMedia.toRow(): MediaTileItem = MediaTileItem(
    id = mediaId,
    title = title ?: "",
    subtitle = subtitle,
    thumbnailUrl = thumbnailUrl ?: photoUrl,
    downloaded = syncStatus == SyncStatus.STATUS_SYNCED,
    explicit = explicit,
    showPremiumBadge = showPremiumBadge,
    longClickEnabled = hasMoreOptions,
)

/**
 * Cover falls back from thumbnail to photo to an empty string, so the slider always gets a
 * non-null cover.
 */
private fun ArtistMedia.toSliderItem(): SliderItem = SliderItem(
    id = mediaId,
    imageUrl = thumbnailUrl ?: photoUrl ?: "",
    title = title ?: "",
    subtitle = subtitle,
    // Artist items in a shelf are round portraits; everything else is a rounded card.
    shape = if (type == MediaType.ARTIST) DisplayShape.CIRCLE else DisplayShape.ROUNDED_CORNERS,
    titleStyle = displayTitleStyle.toTitleDisplayStyle(),
    explicit = explicit,
    showPremiumBadge = showPremiumBadge,
    longClickEnabled = hasMoreOptions,
)

/**
 * The id goes through toInt(), so the reel id must fit in an Int.
 */
private fun ArtistPageData.ArtistReel.toArtistReel(): ArtistReel = ArtistReel(
    id = id.toInt(),
    thumbnailUrl = thumbnail,
    title = title,
    previewUrl = previewUrl,
)

/** Maps an artist media item to [MediaItemData]. */
internal fun ArtistMedia.toMediaItemData(): MediaItemData = MediaItemData(
    mediaId = mediaId,
    browsable = browsable,
    syncStatus = syncStatus,
    type = type,
    photoUri = photoUrl.toUriOrEmpty(),
    hasMoreOptions = hasMoreOptions,
    isAddedToMyMusic = isAddedToMyMusic,
    title = title,
    subtitle = subtitle,
    displayTitleStyle = displayTitleStyle,
    thumbnail = thumbnailUrl.toUriOrNull(),
    shareLink = shareLink,
    artist = artist,
    artistTags = artistTags,
    createdAt = createdAt,
    likesCount = likesCount,
    albumId = albumId,
    shortDate = shortDate,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = bgColors,
    playCount = playCount,
    playlistType = playlistType,
    podcastShowPermLink = podcastShowPermLink,
)

/**
 * Play extras built from the shared [MediaItemData] Bundle, plus the From My Music flag,
 * the song name and the album art URI.
 */
internal fun MediaItemData.toPlayExtras(fromMyMusic: Boolean): Bundle =
    toBundle(fromArtistPage = true).also { dest ->
        dest.putBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", fromMyMusic)
        dest.putString("com.bribevan.androidradio.ATTR_SONG_NAME", title)
        // The thumbnail takes priority over the photo URI, and the extra is stored as the URI's
        // string form.
        dest.putString(
            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
            (thumbnail ?: photoUri).toString(),
        )
    }
