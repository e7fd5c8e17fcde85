/*
 * Converts search results from the service model into domain SearchItem values, and a domain
 * SearchHit into the request body sent back to the service. The generic item mapper picks a
 * subtype from the type string and from which fields are present. It checks its branches top to
 * bottom, so the first complete match wins, and it returns null when nothing fits; callers drop
 * those nulls with mapNotNull. Optional image fields go through toUriOrEmpty, while fields already
 * checked non-null, and the playlist images, use toUri.
 */
package com.bribevan.androidradio.search.data

import androidx.core.net.toUri
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.search.domain.SearchHit
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.data.service.model.SearchHitRequestBody
import com.bribevan.data.service.model.SearchItemPlaylist

/**
 * Maps a playlist wrapper with no checks, so unlike the generic mapper it never returns null. The
 * nested playlist's fields are copied as they are, and its two image strings are parsed with
 * toUri, exactly as in the playlist branch of the generic mapper.
 */
fun SearchItemPlaylist.toDomain(): SearchItem.Playlist = SearchItem.Playlist(
  id = playlist.id,
  title = playlist.title,
  subtype = playlist.subtype,
  shareLink = playlist.shareLink,
  photo = playlist.photo.toUri(),
  thumbnail = playlist.thumbnail.toUri(),
  bgColors = BgColors.fromArray(playlist.bgColors),
  caption = playlist.caption,
)

/**
 * Returns null when no branch matches. Because the profile branch ignores type, an item that fails
 * its own type's branch but has displayName, username and thumbnail still becomes a Profile.
 */
fun com.bribevan.data.service.model.SearchItem.toDomain(): SearchItem? {
  // Read once into locals so the null checks below smart-cast.
  val id = this.id
  val name = this.name
  val photo = this.photo
  val song = this.song
  val artist = this.artist
  val shareLink = this.shareLink
  val createdAt = this.createdAt
  val playlist = this.playlist
  val title = this.title
  val podcastArtist = this.podcastArtist
  val showPermlink = this.showPermlink
  val lyricSnippet = this.lyricSnippet
  val displayName = this.displayName
  val username = this.username
  val thumbnail = this.thumbnail
  val albumId = this.albumId
  val albumArtist = this.albumArtist
  val albumAlbum = this.albumAlbum
  // The album name, artist and share link come from the nested album object, which may be absent.
  // All three must be non-null for the album branch to match.
  val albumName = album?.album
  val albumArtistName = album?.artist
  val albumShareLink = album?.shareLink
  return when {
    // A video needs no photo. Both images go through toUriOrEmpty, with photoLarge preferred over
    // photo.
    type == "video" &&
        id != null &&
        artist != null &&
        shareLink != null &&
        song != null &&
        createdAt != null ->
        SearchItem.Video(
            id = id,
            song = song,
            artist = artist,
            artistTags = artistTags,
            explicit = explicit,
            thumbnail = photoPlayer.toUriOrEmpty(),
            shareLink = shareLink,
            photo = (photoLarge ?: photo).toUriOrEmpty(),
            views = views,
            createdAt = createdAt,
            likes = likes,
            bgColors = BgColors.fromArray(bgColors),
        )
    // photo must be non-null here even though photoLarge is preferred when present, so a podcast
    // that has only photoLarge is rejected.
    type == "podcast" &&
        id != null &&
        title != null &&
        shareLink != null &&
        podcastArtist != null &&
        photo != null &&
        createdAt != null ->
        SearchItem.Podcast(
            id = id,
            title = title,
            shareLink = shareLink,
            podcastArtist = podcastArtist,
            photo = (photoLarge ?: photo).toUriOrEmpty(),
            plays = plays,
            likes = likes,
            createdAt = createdAt,
            thumbnail = thumbnail.toUriOrEmpty(),
            premiumOnly = premiumOnly,
            showPremiumBadge = showPremiumBadge,
            podcastShowLink = showPermlink,
        )
    // Artists need no id or createdAt, and photo is parsed with toUri because it was checked
    // non-null.
    type == "artist" && name != null && shareLink != null && photo != null ->
        SearchItem.Artist(
            name = name,
            shareLink = shareLink,
            photo = photo.toUri(),
            thumbnail = thumbnail.toUriOrEmpty(),
            bgColors = BgColors.fromArray(bgColors),
        )
    // Shows turn missing plays and likes into the string "0", whereas podcasts pass them through
    // as they are.
    type == "show" &&
        id != null &&
        title != null &&
        shareLink != null &&
        showPermlink != null &&
        createdAt != null &&
        podcastArtist != null ->
        SearchItem.Show(
            id = id,
            title = title,
            shareLink = shareLink,
            photo = (photoLarge ?: photo).toUriOrEmpty(),
            podcastArtist = podcastArtist,
            plays = plays ?: "0",
            likes = likes ?: "0",
            createdAt = createdAt,
            showPermLink = showPermlink,
            thumbnail = thumbnail.toUriOrEmpty(),
        )
    type == "playlist" && playlist != null ->
        SearchItem.Playlist(
            id = playlist.id,
            title = playlist.title,
            subtype = playlist.subtype,
            shareLink = playlist.shareLink,
            photo = playlist.photo.toUri(),
            thumbnail = playlist.thumbnail.toUri(),
            bgColors = BgColors.fromArray(playlist.bgColors),
            caption = playlist.caption,
        )
    // The three mp3 branches are ordered: album, then lyrics, then plain track. For example, an
    // mp3 with albumId, album data and a lyricSnippet becomes Album. Drop albumId and it becomes
    // Lyrics. Drop lyricSnippet too and it becomes Mp3, but only if photo is non-null. The album's
    // name and artist come from the top-level albumAlbum and albumArtist; the nested album values
    // are only checked.
    albumId != null &&
        id != null &&
        albumAlbum != null &&
        albumArtist != null &&
        type == "mp3" &&
        albumName != null &&
        albumArtistName != null &&
        albumShareLink != null ->
        SearchItem.Album(
            id = id,
            photo = photo.toUriOrEmpty(),
            thumbnail = thumbnail.toUriOrEmpty(),
            bgColors = BgColors.fromArray(bgColors),
            albumId = albumId,
            name = albumAlbum,
            artist = albumArtist,
            artistTags = artistTags,
            shareLink = albumShareLink,
        )
    // Unlike the plain track branch, lyrics do not require photo, and a null artistTags becomes an
    // empty list.
    lyricSnippet != null &&
        type == "mp3" &&
        artist != null &&
        song != null &&
        shareLink != null &&
        id != null &&
        createdAt != null ->
        SearchItem.Lyrics(
            id = id,
            song = song,
            artist = artist,
            explicit = explicit,
            shareLink = shareLink,
            thumbnail = thumbnail.toUriOrEmpty(),
            photo = (photoLarge ?: photo).toUriOrEmpty(),
            likes = likes,
            plays = plays,
            createdAt = createdAt,
            bgColors = BgColors.fromArray(bgColors),
            artistTags = artistTags.orEmpty(),
            lyricSnippet = lyricSnippet,
        )
    // photo is required here because it is parsed with toUri. A track with neither photo nor lyric
    // snippet falls through to the profile check, and otherwise to null.
    type == "mp3" &&
        song != null &&
        artist != null &&
        shareLink != null &&
        photo != null &&
        id != null &&
        createdAt != null ->
        SearchItem.Mp3(
            id = id,
            song = song,
            artist = artist,
            explicit = explicit,
            shareLink = shareLink,
            photo = (photoLarge ?: photo).toUri(),
            likes = likes,
            plays = plays,
            createdAt = createdAt,
            bgColors = BgColors.fromArray(bgColors),
            thumbnail = thumbnail.toUriOrEmpty(),
            artistTags = artistTags.orEmpty(),
        )
    // No type check here. For example, an mp3 missing createdAt but carrying displayName, username
    // and thumbnail ends up as a Profile.
    displayName != null && username != null && thumbnail != null ->
        SearchItem.Profile(
            thumbnail = thumbnail.toUri(),
            username = username,
            displayName = displayName,
        )
    else -> null
  }
}

/**
 * Copies ten fields one for one, with no validation or defaults applied.
 */
fun fromDomain(domain: SearchHit): SearchHitRequestBody = SearchHitRequestBody(
    type = domain.type,
    name = domain.name,
    albumAlbum = domain.albumAlbum,
    albumArtist = domain.albumArtist,
    albumId = domain.albumId,
    artist = domain.artist,
    song = domain.song,
    id = domain.id,
    title = domain.title,
    shortDate = domain.shortDate,
)
