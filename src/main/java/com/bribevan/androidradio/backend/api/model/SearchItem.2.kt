package com.bribevan.androidradio.backend.api.model

import android.net.Uri
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.androidradio.search.domain.SearchItem as DomainSearchItem

fun SearchItemPlaylist.toDomain() = DomainSearchItem.Playlist(
    id = playlist.id,
    title = playlist.title,
    type = playlist.subtype,
    shareLink = playlist.shareLink,
    cover = Uri.parse(playlist.photo),
    thumbnail = Uri.parse(playlist.thumbnail),
    bgColor = BgColors.fromArray(playlist.bgColors),
    caption = playlist.caption,
)

/**
 * Branches are tried top to bottom and the first match wins. Unknown types or missing required
 * fields yield null, so callers must drop nulls.
 */
fun SearchItem.toDomain(): DomainSearchItem? = when {
    // Missing views or likes fall back to "0" rather than rejecting the item.
    type == "video" && id != null && artist != null && shareLink != null && song != null && createdAt != null -> DomainSearchItem.Video(
        id = id,
        song = song,
        artist = artist,
        artistTags = artistTags,
        explicitLyrics = explicit,
        videoUri = photoPlayer.toUriOrEmpty(),
        shareLink = shareLink,
        thumbnailUri = (photoLarge ?: photo).toUriOrEmpty(),
        views = views ?: "0",
        createdAt = createdAt,
        likes = likes ?: "0",
        bgColor = BgColors.fromArray(bgColors),
    )

    type == "podcast" && id != null && title != null && shareLink != null && podcastArtist != null && photo != null && createdAt != null -> DomainSearchItem.Podcast(
        episodeId = id,
        title = title,
        shareLink = shareLink,
        artist = podcastArtist,
        coverUri = (photoLarge ?: photo).toUriOrEmpty(),
        plays = plays ?: "0",
        likes = likes ?: "0",
        createdAt = createdAt,
        podcastPhoto = thumbnail.toUriOrEmpty(),
        podcastShareLink = showPermlink,
    )

    type == "artist" && name != null && shareLink != null && photo != null -> DomainSearchItem.Artist(
        name = name,
        shareLink = shareLink,
        cover = Uri.parse(photo),
        thumbnail = thumbnail.toUriOrEmpty(),
        bgColor = BgColors.fromArray(bgColors),
    )

    type == "show" && id != null && title != null && shareLink != null && showPermlink != null && createdAt != null && podcastArtist != null -> DomainSearchItem.Show(
        podcastId = id,
        title = title,
        shareLink = shareLink,
        coverUri = (photoLarge ?: photo).toUriOrEmpty(),
        artist = podcastArtist,
        plays = plays ?: "0",
        likes = likes ?: "0",
        createdAt = createdAt,
        share = showPermlink,
        thumbnailUri = thumbnail.toUriOrEmpty(),
    )

    // Here both cover and thumbnail are parsed from playlist.photo.
    type == "playlist" && playlist != null -> DomainSearchItem.Playlist(
        id = playlist.id,
        title = playlist.title,
        type = playlist.subtype,
        shareLink = playlist.shareLink,
        cover = Uri.parse(playlist.photo),
        thumbnail = Uri.parse(playlist.photo),
        bgColor = BgColors.fromArray(playlist.bgColors),
        caption = playlist.caption,
    )

    // Album, Lyrics and Mp3 all share type "mp3", so order decides. An mp3 carrying album fields
    // becomes Album even if it also has a lyric snippet.
    albumId != null && id != null && albumAlbum != null && albumArtist != null && album != null && type == "mp3" &&
        album.album != null && album.artist != null && album.shareLink != null -> DomainSearchItem.Album(
        songId = id,
        album = albumAlbum,
        albumCover = photo.toUriOrEmpty(),
        thumbnailUri = thumbnail.toUriOrEmpty(),
        bgColor = BgColors.fromArray(bgColors),
        albumId = albumId,
        artist = albumArtist,
        artistTags = artistTags,
        shareLink = album.shareLink,
    )

    // This must stay above the plain Mp3 branch, or items with a lyric snippet would map to Mp3.
    lyricSnippet != null && type == "mp3" && artist != null && song != null && shareLink != null && id != null && createdAt != null -> DomainSearchItem.Lyrics(
        songId = id,
        song = song,
        artist = artist,
        explicitLyrics = explicit,
        shareLink = shareLink,
        thumbnail = (photoLarge ?: photo).toUriOrEmpty(),
        albumCover = thumbnail.toUriOrEmpty(),
        likes = likes ?: "0",
        plays = plays ?: "0",
        bgColor = BgColors.fromArray(bgColors),
        createdAt = createdAt,
        tags = artistTags.orEmpty(),
        lyric = lyricSnippet,
    )

    // photo is required because Uri.parse is applied directly. photoLarge takes priority for the
    // cover.
    type == "mp3" && song != null && artist != null && shareLink != null && photo != null && id != null && createdAt != null -> DomainSearchItem.Mp3(
        id = id,
        song = song,
        artist = artist,
        explicitLyrics = explicit,
        shareLink = shareLink,
        cover = Uri.parse(photoLarge ?: photo),
        likes = likes ?: "0",
        plays = plays ?: "0",
        createdAt = createdAt,
        bgColor = BgColors.fromArray(bgColors),
        albumCover = thumbnail.toUriOrEmpty(),
        tags = artistTags.orEmpty(),
    )

    // This branch has no type check, so any leftover item with these three fields becomes a
    // Profile.
    displayName != null && username != null && thumbnail != null -> DomainSearchItem.Profile(
        Uri.parse(thumbnail),
        username,
        displayName
    )

    else -> null
}
