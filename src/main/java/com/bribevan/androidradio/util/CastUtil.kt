/*
 * Converts media session queue items into Cast queue items and finds a media ID's position in a
 * session queue. Both builders copy a description's title, subtitle, media ID and extras into Cast
 * metadata. They skip any item that has no cast media URI extra, so the result can be shorter than
 * the input and its indices may not match it. getMusicIndexOnQueue works on the session queue
 * itself and returns -1 when nothing matches.
 */
package com.bribevan.androidradio.util

import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.webkit.MimeTypeMap
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.livetv.ExoPlayerExtensions

object CastUtil {

    /**
     * Returns null when the URL has no extension or the platform map does not know it, and that
     * null is passed on as the content type.
     */
    private fun getMimeType(url: String): String? {
        val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
        return extension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
        }
    }

    @JvmStatic
    fun createVideoMediaQueueItems(items: List<MediaSessionCompat.QueueItem>): Array<MediaQueueItem> {
        val mediaQueueItems: MutableList<MediaQueueItem> = ArrayList()
        for (item in items) {
            // Items for which createMediaQueueItem returns null are dropped, so positions after
            // them shift down.
            val mediaQueueItem = createMediaQueueItem(item) ?: continue
            mediaQueueItems.add(mediaQueueItem)
        }
        return mediaQueueItems.toTypedArray()
    }

    fun createMediaQueueItem(queueItem: MediaSessionCompat.QueueItem): MediaQueueItem? {
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

        // The description's subtitle becomes the Cast title and its title becomes the artist.
        metadata.putString(MediaMetadata.KEY_TITLE, queueItem.description.subtitle.toString())
        metadata.putString(MediaMetadata.KEY_ARTIST, queueItem.description.title.toString())
        metadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", queueItem.description.mediaId)

        // Any exception while parsing or adding the album art is swallowed, so the item is still
        // built, just without an image.
        try {
            metadata.addImage(
                WebImage(
                    Uri.parse(
                        queueItem.description?.extras?.getString(
                            "com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI",
                            ""
                        ) ?: ""
                    )
                )
            )
        } catch (e: Exception) {
        }

        // A missing cast media URI extra makes mediaUrl null, and the function then returns null.
        val mediaUrl: Uri? =
            queueItem.description?.extras?.getString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI")
                ?.let {
                    Uri.parse(it)
                }
        val mimeType: String? =mediaUrl?.let {
            ExoPlayerExtensions.getMimeType(
                it
            )
        }
        // The playlist name and playlist art extras are copied only when a media URI exists, just
        // before the MediaInfo is built.
        return mediaUrl?.let {
                metadata.putString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_NAME",
                    queueItem.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")
                )
                metadata.putString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI",
                    queueItem.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI")
                )
                val mediaInfo =
                    MediaInfo.Builder(mediaUrl.toString())
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(mimeType)
                        .setMetadata(metadata)
                        .build()
                MediaQueueItem.Builder(mediaInfo).build()
            }
    }

    @JvmStatic
    fun createCastQueueFromPlayingQueue(playingQueue: List<MediaSessionCompat.QueueItem>): Array<MediaQueueItem> {
        val mediaQueueItems: MutableList<MediaQueueItem> = ArrayList()
        for (item in playingQueue) {
            // Each item here is tagged as a music track, unlike the movie type used in
            // createMediaQueueItem.
            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)

            metadata.putString(MediaMetadata.KEY_TITLE, item.description.subtitle.toString())
            metadata.putString(MediaMetadata.KEY_ARTIST, item.description.title.toString())
            metadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", item.description.mediaId)

            try {
                metadata.addImage(
                    WebImage(
                        Uri.parse(
                            item.description?.extras?.getString(
                                "com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI",
                                ""
                            ) ?: ""
                        )
                    )
                )
            } catch (e: Exception) {
            }
            metadata.putString(
                "com.bribevan.androidradio.ATTR_PLAYLIST_NAME",
                item.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")
            )
            metadata.putString(
                "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI",
                item.description?.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI")
            )
            // Here the raw string is used as the content ID, and its MIME type comes from the
            // private getMimeType above.
            val mediaUrl: String? =
                item.description?.extras?.getString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI")
            mediaUrl?.let {
                val mediaInfo =
                        MediaInfo.Builder(mediaUrl)
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                            .setContentType(getMimeType(mediaUrl))
                            .setMetadata(metadata)
                            .build()

                val mediaQueueItem = MediaQueueItem.Builder(mediaInfo).build()
                mediaQueueItems.add(mediaQueueItem)
            }
        }
        return mediaQueueItems.toTypedArray()
    }

    @JvmStatic
    fun getMusicIndexOnQueue(
        queue: List<MediaSessionCompat.QueueItem>?,
        itemId: String
    ): Int {
        // Stays -1 for a null or empty queue, for a root ID that does not prefix the first item,
        // or for a leaf with no exact match.
        var index = -1
        if (!queue.isNullOrEmpty()) {
            var playlistItemId = itemId
            // For a non-leaf ID, only the first queue item is checked, and the result is 0 or -1.
            if (!MediaIdConstants.isLeafItem(itemId)) {
                //if it's not the leaf, we want to check if it is the root
                if (queue[0].description.mediaId?.startsWith(itemId) == true) {
                    index = 0
                }
            } else {
                //otherwise, it's a leaf, we want to check if playlist is playing or not
                val playlistId = itemId.split('|')[0]
                if (queue[0].description.mediaId?.startsWith(playlistId) == true || itemId.startsWith(
                        "NEW_QUEUE"
                    )
                ) {
                    // A NEW_QUEUE ID must contain a '|', because the second segment is read by
                    // index and the split would otherwise throw. That segment, joined by '|' to
                    // MediaIdConstants.getItemIdFromMediaId of itself, becomes the ID to search
                    // for.
                    if (playlistItemId.startsWith("NEW_QUEUE")) {
                        playlistItemId = itemId.split('|')[1]
                        playlistItemId =
                            playlistItemId + "|" + MediaIdConstants.getItemIdFromMediaId(
                                playlistItemId
                            )
                    }
                    // A linear scan that keeps the first index whose media ID equals the target
                    // exactly.
                    for (i in queue.indices) {
                        if (queue[i].description.mediaId == playlistItemId) {
                            index = i
                            break
                        }
                    }
                }
            }
        }
        return index
    }
}
