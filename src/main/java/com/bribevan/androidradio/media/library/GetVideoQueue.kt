package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.androidradio.media.library.metadata.builder.*
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.media.UrlPurpose
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.usecase.ResolveMediaUrl

private const val TAG = "GetVideoQueue"

private fun RelatedMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?
): MediaMetadataCompat = videoMetadata(
    resolveMediaUrl,
    mediaId,
    downloadedItem,
    toMediaLinks(),
    song,
    artist,
    thumbnail,
    photo,
    explicit,
    premiumOnly,
    showPremiumBadge,
    artistTags,
    shareLink
)

/**
 * Same mapping as the overload above, but for the domain-model related item.
 */
private fun com.bribevan.domain.model.RelatedMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?
): MediaMetadataCompat = videoMetadata(
    resolveMediaUrl,
    mediaId,
    downloadedItem,
    toMediaLinks(),
    song,
    artist,
    thumbnail,
    photo,
    explicit,
    premiumOnly,
    showPremiumBadge,
    artistTags,
    shareLink
)

/**
 * Shared by both related-item mappers. Each field uses the downloaded item's value when present
 * and falls back to the passed remote value.
 */
private fun videoMetadata(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?,
    links: MediaLinks,
    song: String?,
    artist: String?,
    thumbnail: String?,
    photo: String?,
    explicit: Boolean,
    premiumOnly: Boolean,
    showPremiumBadge: Boolean,
    artistTags: List<String>?,
    shareLink: String?
): MediaMetadataCompat {

    val builder = MediaMetadataCompat.Builder()

    // A downloaded item's local URI takes precedence; otherwise the stream URL is resolved from
    // the links.
    val mediaUri = downloadedItem?.mediaUri ?: resolveMediaUrl(
        kind = MediaKind.Video,
        links = links,
        purpose = UrlPurpose.Stream
    )

    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    builder.setMediaUri(mediaUri)
    // Title is never null; it falls back from downloaded song to remote song to "".
    builder.setTitle(downloadedItem?.song ?: song ?: "")
    builder.setDisplaySubtitle(downloadedItem?.artist ?: artist)
    builder.setArtist(downloadedItem?.artist ?: artist)
    builder.setDisplayIconUri(downloadedItem?.thumbnailUrl ?: thumbnail)
    builder.setAlbumArtUri(downloadedItem?.photoUri ?: photo)
    builder.setFlag(MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    // Downloaded values override remote ones. Booleans are stored as 1L or 0L.
    builder.setExplicit(if (downloadedItem?.explicit ?: explicit) 1L else 0L)
    builder.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (downloadedItem?.premiumOnly ?: premiumOnly) 1L else 0L
    )
    builder.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (downloadedItem?.showPremiumBadge ?: showPremiumBadge) 1L else 0L
    )
    builder.setArtistTags(downloadedItem?.artistTags ?: artistTags)

    builder.setShareLink(downloadedItem?.shareLink ?: shareLink)
    builder.setDownloadStatus(downloadedItem.downloadStatus())
    // The MIME type comes from the stream URI and is null when that URI cannot be parsed.
    builder.setMimeType(mediaUri.toUriOrNull()?.mimeTypeOrNull())
    builder.setCastMediaType(1L)
    builder.setCastStreamType(1L)
    // The cast URI is always resolved from the remote links, even when a downloaded item supplies
    // a local stream URI.
    builder.setCastMediaUri(
        resolveMediaUrl(
            kind = MediaKind.Video,
            links = links,
            purpose = UrlPurpose.Cast
        )
    )
    // Cast art always uses the remote photo, not the downloaded photoUri.
    builder.setCastAlbumArtUri(photo)
    builder.setCastMimeType(null)

    val metadata = builder.build()

    // Copies every metadata entry into the description extras, when that bundle exists, so clients
    // that read only the MediaDescription still see the custom keys.
    metadata.description.extras?.let { extras ->
        extras.putAll(metadata.bundle)
    }
    return metadata
}

/**
 * Same video mapping as videoMetadata, plus optional playlist fields. These stay null unless the
 * caller passes them.
 */
internal fun RJMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadItem: DownloadedMediaItem?,
    playlistArtwork: String? = null,
    playlistName: String? = null,
    playlistId: String? = null
): MediaMetadataCompat {
    val builder = MediaMetadataCompat.Builder()

    val mediaUri = downloadItem?.mediaUri ?: resolveMediaUrl(
        kind = MediaKind.Video,
        links = toMediaLinks(),
        purpose = UrlPurpose.Stream
    )

    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    builder.setMediaUri(mediaUri)
    builder.setTitle(downloadItem?.song ?: song ?: "")
    builder.setDisplaySubtitle(downloadItem?.artist ?: artist)
    builder.setArtist(downloadItem?.artist ?: artist)
    builder.setDisplayIconUri(downloadItem?.thumbnailUrl ?: thumbnail)
    builder.setAlbumArtUri(downloadItem?.photoUri ?: photo)
    builder.setFlag(MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    builder.setExplicit(if (downloadItem?.explicit ?: explicit) 1L else 0L)
    builder.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (downloadItem?.premiumOnly ?: premiumOnly) 1L else 0L
    )
    builder.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (downloadItem?.showPremiumBadge ?: showPremiumBadge) 1L else 0L
    )
    builder.setArtistTags(downloadItem?.artistTags ?: artistTags)
    builder.setShareLink(downloadItem?.shareLink ?: shareLink)
    builder.setPlaylistId(playlistId)
    builder.setPlaylistAlbumArtUri(playlistArtwork)
    builder.setPlaylistName(playlistName)
    builder.setDownloadStatus(downloadItem.downloadStatus())
    builder.setMimeType(mediaUri.toUriOrNull()?.mimeTypeOrNull())
    builder.setCastMediaType(1L)
    builder.setCastStreamType(1L)
    builder.setCastMediaUri(
        resolveMediaUrl(
            kind = MediaKind.Video,
            links = toMediaLinks(),
            purpose = UrlPurpose.Cast
        )
    )
    builder.setCastAlbumArtUri(photo)
    builder.setCastMimeType(null)

    val metadata = builder.build()

    // Mirrors the metadata bundle into the description extras, as videoMetadata does.
    metadata.description.extras?.let { extras ->
        extras.putAll(metadata.bundle)
    }
    return metadata
}

// A downloaded item reports status 2, anything else 0.
private fun DownloadedMediaItem?.downloadStatus(): Long = if (this != null) 2L else 0L
