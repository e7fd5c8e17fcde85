/*
 * Maps ExoPlayer media items to Cast queue items and back for the ExoPlayer Cast extension. Going
 * out, Cast-only settings such as stream type, media type, URI, MIME type and display text are
 * read from the item's metadata extras, with defaults where they are absent. These values are
 * packed into Cast metadata and a MediaInfo. Coming back, only the text fields, the first image,
 * the content ID as URI and the media ID are restored. The media ID survives the round trip
 * because both directions use the same custom metadata key.
 */
package com.bribevan.androidradio.media

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.cast.MediaItemConverter
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.core.utils.android.uri.toUriOrEmpty

/**
 * Converts between ExoPlayer and Cast media items.
 *
 * Stream type, media type and other Cast-specific values are carried in the [MediaItem]'s
 * metadata extras.
 */
internal class CastMediaItemConverter : MediaItemConverter {
    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        val extras = mediaItem.mediaMetadata.extras
        // Bundle.getInt returns the default when the key is missing, and the elvis covers the case
        // of no extras at all.
        val streamType =
            extras?.getInt(
                METADATA_KEY_CAST_STREAM_TYPE,
                DEFAULT_CAST_MEDIA_STREAM_TYPE,
            ) ?: DEFAULT_CAST_MEDIA_STREAM_TYPE
        val mediaType =
            extras?.getInt(
                METADATA_KEY_CAST_MEDIA_TYPE,
                DEFAULT_CAST_MEDIA_TYPE,
            ) ?: DEFAULT_CAST_MEDIA_TYPE

        // The media type picks the Cast metadata shape, which is a music track unless the extras
        // say otherwise.
        val metadata = MediaMetadata(mediaType)

        // Live streams report no duration.
        val duration =
            if (streamType == MediaInfo.STREAM_TYPE_LIVE) {
                UNKNOWN_CAST_MEDIA_STREAM_TYPE
            } else {
                extras?.getLong("android.media.metadata.DURATION", UNKNOWN_CAST_MEDIA_TYPE)
                    ?: UNKNOWN_CAST_MEDIA_TYPE
            }

        mediaItem.mediaMetadata.title?.let {
            metadata.putString(MediaMetadata.KEY_TITLE, it.toString())
        }
        mediaItem.mediaMetadata.subtitle?.let {
            metadata.putString(MediaMetadata.KEY_SUBTITLE, it.toString())
        }
        mediaItem.mediaMetadata.artist?.let {
            metadata.putString(MediaMetadata.KEY_ARTIST, it.toString())
        }
        // Stored under a custom key so that toMediaItem can read the ID back.
        metadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaItem.mediaId)
        // An image is added whenever extras exist, even if the album-art key is unset.
        extras?.let { mediaExtras ->
            metadata.addImage(
                WebImage(
                    mediaExtras
                        .getString(METADATA_KEY_CAST_ALBUM_ART_URI)
                        .toUriOrEmpty(),
                ),
            )
            // putString replaces the value set above, so the Cast title extra wins over the item's
            // own title.
            mediaExtras.getString(METADATA_KEY_CAST_MEDIA_TITLE)?.let {
                metadata.putString(MediaMetadata.KEY_TITLE, it)
            }
            // The Cast subtitle extra overwrites both the subtitle and the artist with the same
            // text.
            mediaExtras.getString(METADATA_KEY_CAST_MEDIA_SUBTITLE)?.let {
                metadata.putString(MediaMetadata.KEY_SUBTITLE, it)
                metadata.putString(MediaMetadata.KEY_ARTIST, it)
            }
        }

        // The Cast URI extra takes precedence. Without it, the item needs a local configuration,
        // or checkNotNull throws IllegalStateException.
        val mediaUri =
            extras?.getString(METADATA_KEY_CAST_MEDIA_URI)?.let { Uri.parse(it) }
                ?: checkNotNull(mediaItem.localConfiguration).uri
        // The Cast MIME type extra, possibly null, is passed to mimeTypeOrNull along with the URI.
        val mimeType = mediaUri.mimeTypeOrNull(extras?.getString(METADATA_KEY_CAST_MIME_TYPE))

        val mediaInfo =
            MediaInfo
                .Builder(mediaUri.toString())
                .setStreamType(streamType)
                .setContentType(mimeType)
                .setStreamDuration(duration)
                .setMetadata(metadata)
                .build()

        return MediaQueueItem
            .Builder(mediaInfo)
            .build()
    }

    /**
     * Stream type, media type, duration and MIME type are not carried back. A missing MediaInfo
     * yields an item with an empty URI and an empty media ID.
     */
    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        val mediaInfo = mediaQueueItem.media
        val mediaMetadata =
            com.google.android.exoplayer2.MediaMetadata
                .Builder()
        val castMetadata = mediaInfo?.metadata
        if (castMetadata != null) {
            if (castMetadata.containsKey(MediaMetadata.KEY_TITLE)) {
                mediaMetadata.setTitle(castMetadata.getString(MediaMetadata.KEY_TITLE))
            }
            if (castMetadata.containsKey(MediaMetadata.KEY_SUBTITLE)) {
                mediaMetadata.setSubtitle(castMetadata.getString(MediaMetadata.KEY_SUBTITLE))
            }
            if (castMetadata.containsKey(MediaMetadata.KEY_ARTIST)) {
                mediaMetadata.setArtist(castMetadata.getString(MediaMetadata.KEY_ARTIST))
            }
            if (castMetadata.containsKey(MediaMetadata.KEY_ALBUM_ARTIST)) {
                mediaMetadata.setAlbumArtist(castMetadata.getString(MediaMetadata.KEY_ALBUM_ARTIST))
            }
            if (castMetadata.containsKey(MediaMetadata.KEY_ALBUM_TITLE)) {
                mediaMetadata.setAlbumTitle(castMetadata.getString(MediaMetadata.KEY_ALBUM_TITLE))
            }
            // Only the first image becomes the artwork URI, and any further images are dropped.
            if (castMetadata.images.isNotEmpty()) {
                mediaMetadata.setArtworkUri(castMetadata.images.first().url)
            }
        }

        return MediaItem
            .Builder()
            .setUri(mediaInfo?.contentId.orEmpty())
            .setMediaId(castMetadata?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID").orEmpty())
            .setMediaMetadata(mediaMetadata.build())
            .build()
    }
}

/**
 * Used as the duration of live streams in toMediaQueueItem.
 */
internal const val UNKNOWN_CAST_MEDIA_STREAM_TYPE = -1L
internal const val DEFAULT_CAST_MEDIA_STREAM_TYPE = MediaInfo.STREAM_TYPE_BUFFERED

/**
 * Used as the fallback duration when extras lack one.
 */
internal const val UNKNOWN_CAST_MEDIA_TYPE = -1L
internal const val DEFAULT_CAST_MEDIA_TYPE = MediaMetadata.MEDIA_TYPE_MUSIC_TRACK

// Custom MediaItem extras keys used to preserve Cast metadata across the converter boundary.
internal const val METADATA_KEY_CAST_MEDIA_URI = "com.bribevan.androidradio.cast_media_uri"
internal const val METADATA_KEY_CAST_MIME_TYPE = "com.bribevan.androidradio.cast_mime_type"
internal const val METADATA_KEY_CAST_STREAM_TYPE = "com.bribevan.androidradio.cast_stream_type"
internal const val METADATA_KEY_CAST_MEDIA_TYPE = "com.bribevan.androidradio.cast_media_type"

internal const val METADATA_KEY_CAST_ALBUM_ART_URI = "com.bribevan.androidradio.cast_album_art_uri"

internal const val METADATA_KEY_CAST_MEDIA_TITLE = "com.bribevan.androidradio.cast_media_title"
internal const val METADATA_KEY_CAST_MEDIA_SUBTITLE = "com.bribevan.androidradio.cast_media_subtitle"
