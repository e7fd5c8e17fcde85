/*
 * Every public builder here feeds the private queueItem, which writes one fixed set of metadata
 * keys. The entry points differ only in how they read fields from their source type and in what
 * they pass as prefix, links, download and stream URL. queueItem first settles the stream, local
 * and cast URLs. It then writes the text, art, flags, download and library status, the optional
 * playlist keys and the cast keys. Builders come back unbuilt for chaining, and the liked and
 * library variants add an updated-at key afterwards.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.media.UrlPurpose
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.LikedMp3
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.PlaylistItem
import com.bribevan.domain.model.SuggestedMP3Track
import com.bribevan.domain.usecase.ResolveMediaUrl

/*
 * Queue items (the metadata the player service plays) built from the server's and the library's
 * item types. The media id is "<kind prefix><id>", unless the caller passes its own prefix (ending
 * in '/'). A downloaded copy, when given, supplies the local file and wins over remote values.
 */

private fun MediaKind.mediaIdPrefix() = when (this) {
    // Each prefix ends in '/', so queueMediaId can append the id directly.
    MediaKind.Mp3 -> "__MP3_ID__/"
    MediaKind.Video -> "__VIDEO_ID__/"
    MediaKind.Podcast -> "__PODCAST_ID__/"
}

/**
 * A prefix ending in '/' is used as given and any other prefix is ignored. For example, "" with
 * Mp3 and id 42 gives "__MP3_ID__/42", "abc" with Video and id 5 gives "__VIDEO_ID__/5", and "x/"
 * with id 42 gives "x/42".
 */
private fun queueMediaId(prefix: String, kind: MediaKind, id: Any): String =
    (if (prefix.endsWith('/')) prefix else kind.mediaIdPrefix()) + id

/**
 * Most downloaded fields win over the matching argument only when they are non-null, because the
 * Elvis operator falls through on null. A downloaded false therefore still overrides a remote
 * true.
 */
private fun MediaMetadataCompat.Builder.queueItem(
    resolveMediaUrl: ResolveMediaUrl?,
    mediaId: String,
    kind: MediaKind,
    links: MediaLinks?,
    downloadedItem: DownloadedMediaItem?,
    isAddedToLibrary: Boolean,
    song: String?,
    artist: String?,
    thumbnail: String?,
    photo: String?,
    explicit: Boolean,
    premiumOnly: Boolean,
    showPremiumBadge: Boolean,
    artistTags: List<String>?,
    shareLink: String?,
    duration: Double?,
    playlistId: String? = null,
    playlistName: String? = null,
    playlistAlbumArtUri: String? = null,
    streamUrl: String? = null,
): MediaMetadataCompat.Builder = apply {
    // An explicit streamUrl wins. Otherwise the links are resolved for streaming, and the result
    // is null when either the resolver or the links are null.
    val remoteUrl = streamUrl ?: links?.let { resolveMediaUrl?.invoke(kind, it, UrlPurpose.Stream) }
    // The downloaded copy's local URI beats the remote stream, so a downloaded item plays from its
    // file.
    val mediaUri = downloadedItem?.mediaUri ?: remoteUrl
    // The cast URL is resolved separately and falls back to the remote URL, never to the local
    // file. A downloaded item therefore still casts from a remote address when one exists.
    val castUrl = links?.let { resolveMediaUrl?.invoke(kind, it, UrlPurpose.Cast) } ?: remoteUrl
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)
    // Both title keys fall back to "" when there is no song, while the artist keys below may stay
    // null.
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, downloadedItem?.song ?: song ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, downloadedItem?.song ?: song ?: "")
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, downloadedItem?.artist ?: artist)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, downloadedItem?.artist ?: artist)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, downloadedItem?.thumbnailUrl ?: thumbnail)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, downloadedItem?.photoUri ?: photo)
    // Every queue item is marked playable, whatever its source.
    putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong())
    // A duration the server leaves out stays unset, so the player's own duration is used.
    (downloadedItem?.duration?.takeIf { it > 0 } ?: duration)?.let {
        // Seconds become milliseconds, so 212.5 gives 212500. A downloaded duration of 0 or less
        // is ignored in favour of the server's.
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (it * 1000).toLong())
    }
    // Booleans are stored as 1 or 0 longs, and the same encoding holds for the next two flags.
    putLong("com.bribevan.androidradio.ATTR_EXPLICIT", if (downloadedItem?.explicit ?: explicit) 1L else 0L)
    putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (downloadedItem?.premiumOnly ?: premiumOnly) 1L else 0L)
    putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (downloadedItem?.showPremiumBadge ?: showPremiumBadge) 1L else 0L,
    )
    // This uses the same "^*#*^" delimiter as GetFeaturedMp3Playlist, so a reader can split both
    // alike. Null tags are stored as null.
    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", (downloadedItem?.artistTags ?: artistTags)?.joinToString("^*#*^"))
    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", downloadedItem?.shareLink ?: shareLink)
    // The status is 2 exactly when a downloaded copy was passed and 0 otherwise. A download URI
    // given only as streamUrl does not count.
    putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, if (downloadedItem != null) 2L else 0L)
    // This is 1 when the item is in the user's library and 0 otherwise.
    putLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS", if (isAddedToLibrary) 1L else 0L)
    // Unlike the share text, the three playlist keys are written only when non-null.
    playlistId?.let { putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", it) }
    playlistName?.let { putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", it) }
    playlistAlbumArtUri?.let { putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it) }
    // orEmpty keeps the cast URI key always present, holding "" when no cast or remote URL was
    // found.
    putString("com.bribevan.androidradio.cast_media_uri", castUrl.orEmpty())
    // The MIME type is derived from the cast URL and is null when there is none.
    putString("com.bribevan.androidradio.cast_mime_type", castUrl?.toUriOrNull()?.mimeTypeOrNull())
    // The cast art takes the photo argument, not the downloaded photoUri that the album-art key
    // prefers.
    putString("com.bribevan.androidradio.cast_album_art_uri", photo)
    // Video maps to 1, and both Mp3 and Podcast map to 3.
    putLong("com.bribevan.androidradio.cast_media_type", if (kind == MediaKind.Video) 1L else 3L)
    // Every queue item gets the same stream type.
    putLong("com.bribevan.androidradio.cast_stream_type", 1L)
}

/**
 * Builds a queue item from a server related item and can attach playlist context. The song falls
 * back to the title, and the links come from the item itself.
 */
fun MediaMetadataCompat.Builder.fromRelatedItem(
    resolveMediaUrl: ResolveMediaUrl,
    mediaIdPrefix: String,
    item: RelatedMediaItem,
    downloadedItem: DownloadedMediaItem?,
    isAddedToLibrary: Boolean,
    playlistId: String? = null,
    playlistName: String? = null,
    playlistAlbumArtUri: String? = null,
): MediaMetadataCompat.Builder {
    val kind = MediaKind.fromType(item.type)
    // Passing "" as the prefix selects the kind's own prefix.
    return queueItem(
        resolveMediaUrl, queueMediaId(mediaIdPrefix, kind, item.id), kind, item.toMediaLinks(), downloadedItem,
        isAddedToLibrary, item.song ?: item.title, item.artist, item.thumbnail, item.photo, item.explicit,
        item.premiumOnly, item.showPremiumBadge, item.artistTags, item.shareLink, item.duration,
        playlistId, playlistName, playlistAlbumArtUri,
    )
}

/**
 * Works the same way as fromRelatedItem but for the domain model of a related item, and never sets
 * playlist keys.
 */
fun MediaMetadataCompat.Builder.fromDomainRelatedItem(
    resolveMediaUrl: ResolveMediaUrl,
    mediaIdPrefix: String,
    item: com.bribevan.domain.model.RelatedMediaItem,
    downloadedItem: DownloadedMediaItem?,
    isAddedToLibrary: Boolean,
): MediaMetadataCompat.Builder {
    val kind = MediaKind.fromType(item.type)
    return queueItem(
        resolveMediaUrl, queueMediaId(mediaIdPrefix, kind, item.id), kind, item.toMediaLinks(), downloadedItem,
        isAddedToLibrary, item.song ?: item.title, item.artist, item.thumbnail, item.photo, item.explicit,
        item.premiumOnly, item.showPremiumBadge, item.artistTags, item.shareLink, item.duration,
    )
}

/**
 * The id prefix is taken from mediaId up to its last '/'. For example, "__MP3_ID__/99" with item
 * id 100 gives "__MP3_ID__/100". A mediaId with no '/' becomes the whole prefix plus '/', so the
 * kind prefix is never used here.
 */
fun MediaMetadataCompat.Builder.fromRJMediaItem(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    mediaItem: RJMediaItem,
    downloadedItem: DownloadedMediaItem?,
    isAddedToLibrary: Boolean,
): MediaMetadataCompat.Builder {
    val kind = MediaKind.fromType(mediaItem.type)
    // The prefix always ends in '/', so queueMediaId keeps it as it is.
    return queueItem(
        resolveMediaUrl, queueMediaId(mediaId.substringBeforeLast('/') + "/", kind, mediaItem.id), kind,
        mediaItem.toMediaLinks(), downloadedItem, isAddedToLibrary, mediaItem.song ?: mediaItem.title,
        mediaItem.artist, mediaItem.thumbnail, mediaItem.photo, mediaItem.explicit, mediaItem.premiumOnly,
        mediaItem.showPremiumBadge, mediaItem.artistTags, mediaItem.shareLink, mediaItem.duration,
    )
}

/** A playlist track whose downloaded copy is played; the copy holds every field. */
fun fromDownloadedMusic(
    builder: MediaMetadataCompat.Builder,
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem,
    playlistAlbumArtUri: String?,
    playlistName: String?,
    playlistId: String?,
): MediaMetadataCompat.Builder {
    // No links and no streamUrl are passed, so playback uses only the local URI and the cast URI
    // key is "". The library status is always 0.
    val kind = MediaKind.fromType(downloadedItem.type)
    // mediaId is the prefix, so it must end in '/' or the kind prefix replaces it.
    return builder.queueItem(
        resolveMediaUrl, queueMediaId(mediaId, kind, downloadedItem.id), kind, null, downloadedItem, false,
        downloadedItem.song ?: downloadedItem.title, downloadedItem.artist, downloadedItem.thumbnailUrl,
        downloadedItem.photoUri, downloadedItem.explicit, downloadedItem.premiumOnly,
        downloadedItem.showPremiumBadge, downloadedItem.artistTags, downloadedItem.shareLink,
        downloadedItem.duration, playlistId, playlistName, playlistAlbumArtUri,
    )
}

/**
 * Builds a playlist track from its six link fields, with no download. Premium flags are always
 * false and the library status is 0, and the playlist id comes from the item.
 */
fun fromPlaylistItem(
    builder: MediaMetadataCompat.Builder,
    mediaId: String,
    item: PlaylistItem,
    resolveMediaUrl: ResolveMediaUrl,
    playlistAlbumArtUri: String?,
    playlistName: String?,
): MediaMetadataCompat.Builder {
    val kind = MediaKind.fromType(item.type)
    val links = MediaLinks(item.link, item.lqLink, item.hqLink, item.hd4kLink, item.hls, item.hlsHevc)
    // mediaId is the prefix, so it must end in '/' or the kind prefix replaces it.
    return builder.queueItem(
        resolveMediaUrl, queueMediaId(mediaId, kind, item.id), kind, links, null, false, item.song, item.artist,
        item.thumbnail, item.photo, item.explicit, false, false, item.artistTags, item.shareLink,
        item.durationInSeconds, item.playlistId, playlistName, playlistAlbumArtUri,
    )
}

/**
 * Builds a liked song as an Mp3 item. When downloadedMediaUri is set, it becomes the stream URL
 * and is played, but the download status stays 0 because no downloaded item is passed. The cast
 * URL is still resolved from the links.
 */
fun fromLikedMediaItem(
    builder: MediaMetadataCompat.Builder,
    mp3: LikedMp3,
    resolveMediaUrl: ResolveMediaUrl,
): MediaMetadataCompat.Builder = builder.queueItem(
    resolveMediaUrl, queueMediaId("", MediaKind.Mp3, mp3.id), MediaKind.Mp3, mp3.links, null, mp3.isAddedToMyMusic,
    mp3.song, mp3.artist, mp3.thumbnailUrl, mp3.photoUrl, mp3.isExplicit, false, false, mp3.artistTags,
    mp3.shareLink, mp3.duration, streamUrl = mp3.downloadedMediaUri,
).putString("com.bribevan.androidradio.ATTR_UPDATED_AT", mp3.updatedAt)

/**
 * Builds a library item whose library status is always 1. The kind follows the item's subtype and
 * the media id always uses that kind's own prefix.
 */
fun fromMyMusic(
    builder: MediaMetadataCompat.Builder,
    item: MyMusicMediaItem,
    resolveMediaUrl: ResolveMediaUrl,
    downloadedItem: DownloadedMediaItem?,
): MediaMetadataCompat.Builder {
    // An Album carries no links and is never explicit, so it can play only from a downloaded copy.
    // A Podcast carries no artist tags.
    val (kind, links, explicit, tags, share) = when (item) {
        is MyMusicMediaItem.Mp3 -> MyMusicFields(MediaKind.Mp3, item.links, item.explicit, item.artistTags, item.shareLink)
        is MyMusicMediaItem.Video -> MyMusicFields(MediaKind.Video, item.links, item.explicit, item.artistTags, item.shareLink)
        is MyMusicMediaItem.ArtistTrack -> MyMusicFields(MediaKind.Mp3, item.links, item.explicit, item.artistTags, item.shareLink)
        is MyMusicMediaItem.AlbumTrack -> MyMusicFields(MediaKind.Mp3, item.links, item.explicit, item.artistTags, item.shareLink)
        is MyMusicMediaItem.Podcast -> MyMusicFields(MediaKind.Podcast, item.links, item.explicit, null, item.shareLink)
        is MyMusicMediaItem.Album -> MyMusicFields(MediaKind.Mp3, null, false, item.artistTags, item.shareLink)
    }
    // A podcast's title1 is its title; every other item's is its artist, over its song (title2).
    val (song, artist) = if (item is MyMusicMediaItem.Podcast) item.title1 to item.title2 else item.title2 to item.title1
    // For example, a podcast with itemId 8 gets "__PODCAST_ID__/8".
    return builder.queueItem(
        resolveMediaUrl, queueMediaId("", kind, item.itemId), kind, links, downloadedItem, true,
        song, artist, item.thumbnail, item.photoUrl, explicit, false, false, tags, share, item.duration,
    ).putString("com.bribevan.androidradio.ATTR_UPDATED_AT", item.updatedAt)
}

/**
 * Gathers the per-subtype fields so that one destructuring covers every branch of the when in
 * fromMyMusic. The order of the properties is the order of that destructuring.
 */
private data class MyMusicFields(
    val kind: MediaKind,
    val links: MediaLinks?,
    val explicit: Boolean,
    val artistTags: List<String>?,
    val shareLink: String?,
)

/** A suggested song appended to the queue; it streams from its own link unless downloaded. */
fun fromSuggestedMp3Track(
    builder: MediaMetadataCompat.Builder,
    track: SuggestedMP3Track,
    downloadItem: DownloadedMediaItem?,
): MediaMetadataCompat.Builder = builder.queueItem(
    null, queueMediaId("", MediaKind.Mp3, track.id), MediaKind.Mp3, null, downloadItem, false, track.song,
    track.artist, track.thumbnailURL, track.photoURL, track.explicit, false, false, track.artistTags,
    track.shareLink, track.duration, streamUrl = track.mp3Link,
)

/** [fromMyMusic] called on the builder. */
@JvmName("fromMyMusicOn")
fun MediaMetadataCompat.Builder.fromMyMusic(
    item: MyMusicMediaItem,
    resolveMediaUrl: ResolveMediaUrl,
    downloadedItem: DownloadedMediaItem?,
): MediaMetadataCompat.Builder = fromMyMusic(this, item, resolveMediaUrl, downloadedItem)
