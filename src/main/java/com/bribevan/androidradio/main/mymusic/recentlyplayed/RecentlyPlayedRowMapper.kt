/*
 * Turns day groups of recently played items into one flat row list, and converts a media row back
 * into a GlobalMediaItem. buildRecentlyPlayedRows maps each item through toMediaRow, which derives
 * a media ID from the item type and drops items whose type has no mapping. It then places a header
 * before each group's remaining rows. A row key joins dateGroupKeyId with the media ID, for
 * example "today:__MP3_ID__/7", so the same media in two groups still gets distinct keys.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.androidradio.common.extensions.toPlaylistType
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.domain.model.RecentlyPlayedItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

internal fun buildRecentlyPlayedRows(
    groups: List<RecentlyPlayedDayGroup>,
    isDownloaded: (String) -> Boolean,
): ImmutableList<RecentlyPlayedRow> = buildList {
    groups.forEach { group ->
        val headerKey = "header:${dateGroupKeyId(group.key)}"
        val itemRows = group.items.mapNotNull { item ->
            item.toMediaRow(
                groupKeyId = dateGroupKeyId(group.key),
                isDownloaded = isDownloaded,
            )
        }
        // Groups without any mappable items get no header.
        if (itemRows.isNotEmpty()) {
            add(RecentlyPlayedRow.DateHeader(headerKey, group.key))
            addAll(itemRows)
        }
    }
}.toImmutableList()

/**
 * Prefixes the item id according to its type, so an album with id 42 yields "__ALBUM_ID__/42".
 * Unlisted types return null, and those items get no row.
 */
internal fun buildRecentlyPlayedMediaId(item: RecentlyPlayedItem): String? = when (item.itemType) {
    "mp3" -> "__MP3_ID__/${item.id}"
    "artist" -> "__ARTIST_NAME__/${item.id}"
    "album" -> "__ALBUM_ID__/${item.id}"
    "mp3_playlist" -> "__MP3_PLAYLIST_ID__/${item.id}"
    "video" -> "__VIDEO_ID__/${item.id}"
    "video_playlist" -> "__VIDEO_PLAYLIST_ID__/${item.id}"
    "podcast" -> "__PODCAST_ID__/${item.id}"
    else -> null
}

internal fun recentlyPlayedGlobalMediaItemType(itemType: String): MediaItemType? = when (itemType) {
    "mp3" -> MediaItemType.Mp3
    "video" -> MediaItemType.Video
    "artist" -> MediaItemType.Artist
    "album" -> MediaItemType.Album
    "podcast" -> MediaItemType.Podcast
    "mp3_playlist" -> MediaItemType.Playlist
    "video_playlist" -> MediaItemType.Playlist
    else -> null
}

internal fun RecentlyPlayedRow.MediaItem.toGlobalMediaItem(): GlobalMediaItem? {
    val type = recentlyPlayedGlobalMediaItemType(itemType) ?: return null
    return GlobalMediaItem(
        title,
        subtitle,
        if (type == MediaItemType.Artist) title else subtitle,
        null,
        title,
        thumbnailUrl,
        mediaId,
        if (type == MediaItemType.Album) mediaId else null,
        null,
        null,
        type,
        downloaded,
        false,
        null,
        premiumOnly,
    )
}

private fun RecentlyPlayedItem.toMediaRow(
    groupKeyId: String,
    isDownloaded: (String) -> Boolean,
): RecentlyPlayedRow.MediaItem? {
    val mediaId = buildRecentlyPlayedMediaId(this) ?: return null
    return RecentlyPlayedRow.MediaItem(
        key = "$groupKeyId:$mediaId",
        mediaId = mediaId,
        browsable = itemType in setOf("mp3_playlist", "video_playlist", "album", "artist"),
        playlistType = if (itemType == "video_playlist") thumbnail.toPlaylistType() else null,
        itemType = itemType,
        title = title,
        subtitle = subtitle,
        thumbnailUrl = thumbnail,
        downloaded = isDownloaded(mediaId),
        explicit = explicit,
        premiumOnly = premiumOnly,
        showPremiumBadge = showPremiumBadge,
    )
}

private fun dateGroupKeyId(key: RecentlyPlayedDateGroupKey): String = when (key) {
    RecentlyPlayedDateGroupKey.Today -> "today"
    RecentlyPlayedDateGroupKey.Yesterday -> "yesterday"
    // Dated groups use the date's string form, which keeps header and row keys distinct for each
    // day.
    RecentlyPlayedDateGroupKey.Earlier -> "earlier"
    is RecentlyPlayedDateGroupKey.Day -> key.date.toString()
}
