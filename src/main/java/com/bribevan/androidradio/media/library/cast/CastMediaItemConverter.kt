/*
 * Converts between Media3 media items and Cast queue items in both directions. Going out, cast
 * settings are read from the item's metadata extras, with defaults when a key is absent, and the
 * media id is stored under a private metadata key. Coming back, that key restores the id, but only
 * the title, subtitle, artist, first image and content URL return.
 */
package com.bribevan.androidradio.media.library.cast

import androidx.media3.cast.MediaItemConverter
import androidx.media3.common.MediaItem
import com.google.android.gms.cast.MediaInfo as CastMediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import com.bribevan.androidradio.android.extensions.BundleExt.getIntOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getLongOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getStringOrNull
import com.bribevan.androidradio.android.extensions.StringExt.toUriOrNull
import com.bribevan.androidradio.media.library.builders.MediaMetadataBuilder
import com.bribevan.androidradio.media.library.common.RJMediaTreeNode
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull

class CastMediaItemConverter : MediaItemConverter {
    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        val metadata = mediaItem.mediaMetadata
        // With no stream type in the extras, the item is treated as buffered, and its duration
        // comes from the extras.
        val streamType =
            metadata.extras.getIntOrDefault(
                "com.bribevan.androidradio.cast_stream_type",
                CastMediaInfo.STREAM_TYPE_BUFFERED,
            )
        val mediaType =
            metadata.extras.getIntOrDefault(
                "com.bribevan.androidradio.cast_media_type",
                MediaMetadata.MEDIA_TYPE_MUSIC_TRACK,
            )
        val castMetadata = MediaMetadata(mediaType)

        // A live stream always sends -1, even when the extras hold a duration; for example,
        // STREAM_TYPE_LIVE with a stored 3600000 still yields -1.
        val duration =
            if (streamType == CastMediaInfo.STREAM_TYPE_LIVE) {
                -1L
            } else {
                metadata.extras.getLongOrDefault("com.bribevan.androidradio.cast_media_duration", -1L)
            }

        metadata.title?.toString()?.let { castMetadata.putString(MediaMetadata.KEY_TITLE, it) }
        metadata.subtitle?.toString()?.let { castMetadata.putString(MediaMetadata.KEY_SUBTITLE, it) }
        metadata.artist?.toString()?.let { castMetadata.putString(MediaMetadata.KEY_ARTIST, it) }
        // The id is written under the private key so that toMediaItem can read it back after a
        // round trip.
        castMetadata.putString(MEDIA_ID_KEY, mediaItem.mediaId)
        metadata.extras
            .getStringOrNull("com.bribevan.androidradio.cast_artwork_uri")
            ?.toUriOrNull()
            ?.let {
                val image = WebImage(it)
                castMetadata.addImage(image)
            }
        // Prefer the explicit cast URI; fall back to the item's playback URI.
        val url =
            metadata.extras.getStringOrNull("com.bribevan.androidradio.cast_media_uri")?.toUriOrNull()
                ?: mediaItem.localConfiguration!!.uri

        // The content type comes from mimeTypeOrNull on the chosen URL, given the explicit mime
        // string from the extras, which may be null.
        val castMediaInfo =
            CastMediaInfo
                .Builder(url.toString())
                .setStreamType(streamType)
                .setContentType(
                    url.mimeTypeOrNull(
                        metadata.extras.getStringOrNull("com.bribevan.androidradio.cast_mime_type"),
                    ),
                ).setStreamDuration(duration)
                .setMetadata(castMetadata)
                .build()

        return MediaQueueItem.Builder(castMediaInfo).build()
    }

    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        val metadata = mediaQueueItem.media?.metadata
        // If the queue item has no media, no metadata or no stored id, the id becomes an empty
        // string.
        val mediaId = metadata?.getString(MEDIA_ID_KEY).orEmpty()
        // A missing or unparsable content id falls back to Uri.EMPTY rather than null.
        val mediaQueueVideoUri = mediaQueueItem.media?.contentId.toUriOrNull() ?: android.net.Uri.EMPTY

        // Stream type, duration and mime type are not carried back into the rebuilt item.
        val mediaMetadata =
            MediaMetadataBuilder
                .builder()
                .setTitle(metadata?.getString(MediaMetadata.KEY_TITLE))
                .setSubtitle(metadata?.getString(MediaMetadata.KEY_SUBTITLE))
                .setArtist(metadata?.getString(MediaMetadata.KEY_ARTIST))
                .setArtworkUri(metadata?.images?.firstOrNull()?.url)
                .build()

        return RJMediaTreeNode
            .buildNode(
                mediaId = mediaId,
                mediaUri = mediaQueueVideoUri,
                mediaMetadata = mediaMetadata,
            ).mediaItem
    }

    companion object {
        /**
         * Both conversion directions share this key, so changing it breaks the id round trip.
         */
        private const val MEDIA_ID_KEY = "com.bribevan.androidradio.cast_media_id"
    }
}
