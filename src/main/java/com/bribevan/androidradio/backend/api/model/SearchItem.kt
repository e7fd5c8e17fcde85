package com.bribevan.androidradio.backend.api.model

import android.net.Uri
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.search.domain.SearchItem as DomainSearchItem
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi generates this adapter. Every field has a default, so a missing key decodes to null, or to
 * false for explicit. A JSON null for explicit still fails, because the property is non-null.
 * createdAt needs a Date adapter on the Moshi instance, since Moshi has none built in. Counts such
 * as likes stay strings.
 */
@JsonClass(generateAdapter = true)
data class SearchItem (
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "query")
    val query: String? = null,

    @Json(name = "photo")
    val photo: String? = null,

    @Json(name = "photo_large")
    val photoLarge: String? = null,

    @Json(name = "photo_player")
    val photoPlayer: String? = null,

    @Json(name = "thumbnail")
    val thumbnail: String? = null,

    @Json(name = "song")
    val song: String? = null,

    @Json(name = "artist")
    val artist: String? = null,

    @Json(name = "artist_tags")
    val artistTags: List<String>? = null,

    @Json(name = "share_link")
    val shareLink: String? = null,

    @Json(name = "likes")
    val likes: String? = null,

    @Json(name = "bg_colors")
    val bgColors: List<String>? = null,

    @Json(name = "views")
    val views: String? = null,

    @Json(name = "plays")
    val plays: String? = null,

    @Json(name = "created_at")
    val createdAt: Date? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "playlist")
    val playlist: SearchResultPlaylistMetadata? = null,

    @Json(name = "album")
    val album: SearchItemAlbum? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "explicit")
    val explicit: Boolean = false,

    @Json(name = "show_permlink")
    val showPermlink: String? = null,

    @Json(name = "podcast_artist")
    val podcastArtist: String? = null,

    @Json(name = "lyric_snippet")
    val lyricSnippet: String? = null,

    @Json(name = "display_name")
    val displayName: String? = null,

    @Json(name = "username")
    val username: String? = null,

    @Json(name = "album_id")
    val albumId: String? = null,

    @Json(name = "album_artist")
    val albumArtist: String? = null,

    @Json(name = "album_album")
    val albumAlbum: String? = null
)

/**
 * Photo and thumbnail are each parsed with Uri.parse from their own playlist fields, with no
 * toUriOrEmpty fallback.
 */
fun SearchItemPlaylist.toDomain() = DomainSearchItem.Playlist(
    id = playlist.id,
    title = playlist.title,
    subtype = playlist.subtype,
    shareLink = playlist.shareLink,
    photo = Uri.parse(playlist.photo),
    thumbnail = Uri.parse(playlist.thumbnail),
    bgColors = BgColors.fromArray(playlist.bgColors),
    caption = playlist.caption,
)

/**
 * The order of branches matters because three of them accept type "mp3". An mp3 that has the
 * nested album fields becomes Album, even if it also has a lyricSnippet. Otherwise one with a
 * snippet becomes Lyrics, and the rest become Mp3. The null checks in each condition smart-cast
 * those properties to non-null inside their branch.
 */
fun SearchItem.toDomain(): DomainSearchItem? = when {
    // The photo comes from photoPlayer, while the thumbnail prefers photoLarge over photo.
    // artistTags is passed as it is, so it may be null here, unlike the orEmpty used for Lyrics
    // and Mp3.
    type == "video" && id != null && artist != null && shareLink != null && song != null && createdAt != null -> DomainSearchItem.Video(
        id = id,
        song = song,
        artist = artist,
        artistTags = artistTags,
        explicit = explicit,
        photo = photoPlayer.toUriOrEmpty(),
        shareLink = shareLink,
        thumbnail = (photoLarge ?: photo).toUriOrEmpty(),
        views = views ?: "0",
        createdAt = createdAt,
        likes = likes ?: "0",
        bgColors = BgColors.fromArray(bgColors),
    )

    // The branch needs photo to be non-null, yet the image uses photoLarge first. With photoLarge
    // "a" and photo "b" it uses "a". With photo null the branch is skipped even when photoLarge is
    // set.
    type == "podcast" && id != null && title != null && shareLink != null && podcastArtist != null && photo != null && createdAt != null -> DomainSearchItem.Podcast(
        id = id,
        title = title,
        shareLink = shareLink,
        podcastArtist = podcastArtist,
        photo = (photoLarge ?: photo).toUriOrEmpty(),
        plays = plays ?: "0",
        likes = likes ?: "0",
        createdAt = createdAt,
        thumbnail = thumbnail.toUriOrEmpty(),
        podcastShowLink = showPermlink,
    )

    // No id or createdAt is required. Because photo was checked, Uri.parse receives a non-null
    // value, and photoLarge is ignored.
    type == "artist" && name != null && shareLink != null && photo != null -> DomainSearchItem.Artist(
        name = name,
        shareLink = shareLink,
        photo = Uri.parse(photo),
        thumbnail = thumbnail.toUriOrEmpty(),
        bgColors = BgColors.fromArray(bgColors),
    )

    // Neither photoLarge nor photo is checked here, so when both are null the photo is whatever
    // toUriOrEmpty yields for null.
    type == "show" && id != null && title != null && shareLink != null && showPermlink != null && createdAt != null && podcastArtist != null -> DomainSearchItem.Show(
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

    // Only the nested playlist is checked. The thumbnail is parsed from playlist.photo, not from a
    // thumbnail field.
    type == "playlist" && playlist != null -> DomainSearchItem.Playlist(
        id = playlist.id,
        title = playlist.title,
        subtype = playlist.subtype,
        shareLink = playlist.shareLink,
        photo = Uri.parse(playlist.photo),
        thumbnail = Uri.parse(playlist.photo),
        bgColors = BgColors.fromArray(playlist.bgColors),
        caption = playlist.caption,
    )

    // The name and artist come from the top-level albumAlbum and albumArtist. Nested album.album
    // and album.artist must be non-null, but only album.shareLink is used.
    albumId != null && id != null && albumAlbum != null && albumArtist != null && album != null && type == "mp3" &&
        album.album != null && album.artist != null && album.shareLink != null -> DomainSearchItem.Album(
        id = id,
        name = albumAlbum,
        photo = photo.toUriOrEmpty(),
        thumbnail = thumbnail.toUriOrEmpty(),
        bgColors = BgColors.fromArray(bgColors),
        albumId = albumId,
        artist = albumArtist,
        artistTags = artistTags,
        shareLink = album.shareLink,
    )

    // Placed before Mp3, so a snippet selects Lyrics. Unlike Mp3, it does not require photo.
    lyricSnippet != null && type == "mp3" && artist != null && song != null && shareLink != null && id != null && createdAt != null -> DomainSearchItem.Lyrics(
        id = id,
        song = song,
        artist = artist,
        explicit = explicit,
        shareLink = shareLink,
        thumbnail = thumbnail.toUriOrEmpty(),
        photo = (photoLarge ?: photo).toUriOrEmpty(),
        likes = likes ?: "0",
        plays = plays ?: "0",
        bgColors = BgColors.fromArray(bgColors),
        createdAt = createdAt,
        artistTags = artistTags.orEmpty(),
        lyricSnippet = lyricSnippet,
    )

    // The photo takes photoLarge when present, else photo. Since photo is non-null, Uri.parse
    // always gets a string.
    type == "mp3" && song != null && artist != null && shareLink != null && photo != null && id != null && createdAt != null -> DomainSearchItem.Mp3(
        id = id,
        song = song,
        artist = artist,
        explicit = explicit,
        shareLink = shareLink,
        photo = Uri.parse(photoLarge ?: photo),
        likes = likes ?: "0",
        plays = plays ?: "0",
        createdAt = createdAt,
        bgColors = BgColors.fromArray(bgColors),
        thumbnail = thumbnail.toUriOrEmpty(),
        artistTags = artistTags.orEmpty(),
    )

    // This branch never looks at type. Any record that failed every branch above still becomes a
    // Profile when displayName, username and thumbnail are set, for example a "video" with no
    // createdAt. The arguments are positional: the thumbnail Uri, then username, then displayName.
    displayName != null && username != null && thumbnail != null -> DomainSearchItem.Profile(
        Uri.parse(thumbnail),
        username,
        displayName
    )

    else -> null
}
