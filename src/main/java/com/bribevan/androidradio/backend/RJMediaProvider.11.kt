package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.common.APIResult
import java.io.File
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.collections4.CollectionUtils
import org.koin.core.component.KoinComponent

class RJMediaProvider(
    private val repository: RJRepository,
    private val providerScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : KoinComponent {

    fun createMediaMetadata(
        mediaId: String,
        duration: Long,
        playlistName: String?,
        playListIcon: String?,
        partial: Boolean,
        rating: Boolean?,
        callback: (mediaMetadata: MediaMetadataCompat) -> Unit
    ) {
        // Runs off the main thread and posts the result back on mainDispatcher. If no sync item
        // exists, the task throws inside this coroutine, the callback never runs, and
        // providerScope's handler sees the exception.
        providerScope.launch(defaultDispatcher) {
            val appMediaInfo = AppMediaInfo(
                mediaId = mediaId,
                duration = duration,
                playlistName = playlistName,
                playListIcon = playListIcon,
                partial = partial,
                onlyLike = rating
            )

            val mediaMetadata = createMediaMetadataTask(appMediaInfo)
            withContext(mainDispatcher) {
                callback(mediaMetadata)
            }
        }
    }

    /**
     * Exceptions from the task, including a missing sync item, reach the caller. onlyLike is
     * always null here, so the only-like flag is always off.
     */
    suspend fun createMediaMetadataSuspend(
        mediaId: String?,
        duration: Long,
        playlistName: String?,
        playListIcon: String?,
        partial: Boolean
    ): MediaMetadataCompat =
        withContext(defaultDispatcher) {
            val appMediaInfo = AppMediaInfo(
                mediaId = mediaId,
                duration = duration,
                playlistName = playlistName,
                playListIcon = playListIcon,
                partial = partial,
                onlyLike = null
            )
            createMediaMetadataTask(appMediaInfo)
        }

    fun findMp3Playlist(query: String, callback: (String) -> Unit) {
        providerScope.launch(mainDispatcher) {
            val result = repository.requestPlaylists()
            // The callback is only invoked on success. On any other result it is never called.
            if (result is APIResult.Success) {
                val queries =
                    ArrayList(query.lowercase(Locale.US).split(Regex("[-\\s]")))
                var id = "__MP3_PLAYLIST_ID__/topmonth"
                var bestScore = Int.MAX_VALUE

                // Queries mentioning "top" map straight to one of the top playlists
                if (queries.indexOf("top") >= 0) {
                    // Month is checked before week, so "top week month" resolves to topmonth. A
                    // bare "top" resolves to topalltime.
                    id = if (queries.indexOf("month") >= 0 || queries.indexOf("monthly") >= 0) {
                        "__MP3_PLAYLIST_ID__/topmonth"
                    } else if (queries.indexOf("week") >= 0 || queries.indexOf("weekly") >= 0) {
                        "__MP3_PLAYLIST_ID__/topweek"
                    } else {
                        "__MP3_PLAYLIST_ID__/topalltime"
                    }
                    callback(id)
                    return@launch
                }

                // Otherwise pick the playlist whose title words differ least from the query words
                result.data.mp3Playlist.categories.forEach { category ->
                    category.playlists.forEach { playlist ->
                        val categoryName = playlist.title
                        val playlistId = playlist.id
                        val words =
                            ArrayList(categoryName.lowercase(Locale.getDefault()).split(" "))
                        // Score is the size of the symmetric difference, counting duplicates. For
                        // example, query [persian, pop] against title "Persian Pop Hits" gives
                        // {hits}, so the score is 1. Lower is better, and a tie keeps the earlier
                        // playlist.
                        val score = CollectionUtils.disjunction(queries, words).size
                        if (score < bestScore) {
                            bestScore = score
                            id = "__MP3_PLAYLIST_ID__/$playlistId"
                        }
                    }
                }

                // If there are no playlists at all, the topmonth default is returned.
                callback(id)
            }
        }
    }

    private suspend fun createMediaMetadataTask(appMediaInfo: AppMediaInfo): MediaMetadataCompat = withContext(
        Dispatchers.IO
    ) {
        // Wraps all the work so it shows as one section in systrace. The section ends just before
        // the return.
        Trace.beginSection("CreateMediaMetadataTask")
        val mediaId = appMediaInfo.mediaId
        val duration = appMediaInfo.duration
        val playlistName = appMediaInfo.playlistName
        val playListIcon = appMediaInfo.playListIcon
        val partial = appMediaInfo.partial
        val syncItem = repository.findSyncItemById(mediaId)

        // Callers depend on this exception for a missing sync item; no partial metadata is built.
        if (syncItem == null) {
            throw IllegalStateException("Sync item not found for $mediaId")
        }


            val metadata = try {
                syncItem.toMusicMetadata()
            } catch (e: Exception) {
                throw e
            }
            val builder = MediaMetadataCompat.Builder()


            if (!partial) {
                // Uses "artist - album", or the album alone when there is no artist. A null album
                // falls back to AUTO_ART_PLAYLIST_SHUFFLE. The result is percent-encoded so it
                // stays one path segment after the scheme.
                val autoArtUri = if (metadata.artistTag.isNullOrEmpty()) {
                    metadata.albumTag ?: AUTO_ART_PLAYLIST_SHUFFLE
                } else {
                    "${metadata.artistTag} - ${metadata.albumTag ?: AUTO_ART_PLAYLIST_SHUFFLE}"
                }
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    AUTO_ART_SCHEME + Uri.encode(autoArtUri)
                )
            }
            // The unknown track source is only marked when the id is not the "all" id and no
            // playlist icon was given.
            if (!mediaId.equals(METADATA_VAL_ID_ALL, ignoreCase = true) && TextUtils.isEmpty(
                    playListIcon
                )
            ) {
                builder.putString(
                    RJMediaBrowserService.CUSTOM_METADATA_TRACK_SOURCE_BY_SIZE,
                    RJMediaBrowserService.CUSTOM_METADATA_TRACK_SOURCE_UNKNOWN
                )
            }
            if (!mediaId.equals(METADATA_VAL_ID_ALL, ignoreCase = true)) {
                builder.putString(
                    RJMediaBrowserService.CUSTOM_METADATA_PROCESSED_BY_JSYNC,
                    RJMediaBrowserService.CUSTOM_METADATA_NOT_PROCESSED_BY_JSYNC
                )
            }
            // Partial items carry the track's own display title and subtitle. Full items show only
            // the playlist name as subtitle, with "Unknown" when it is null.
            if (partial) {
                if (metadata.title.isNotEmpty()) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, metadata.title)
                } else {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "Unknown")
                }
                if (metadata.artistTag.isNotEmpty()) {
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                        metadata.artistTag
                    )
                } else {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "Unknown")
                }
            } else {
                if (playlistName != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, playlistName)
                } else {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "Unknown")
                }
            }
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            if (!metadata.title.isNullOrEmpty()) {
                putText(builder, MediaMetadataCompat.METADATA_KEY_TITLE, metadata.title)
            }
            if (!metadata.artistTag.isNullOrEmpty()) {
                putText(builder, MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.artistTag)
                putText(
                    builder, MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, metadata.artistTag
                )
            }
            if (!metadata.albumTag.isNullOrEmpty()) {
                putText(builder, MediaMetadataCompat.METADATA_KEY_ALBUM, metadata.albumTag)
            }
            if (metadata.thumbnailUri != null) {
                val album = metadata.thumbnailUri.toString()
                if (album.isNotBlank()) builder.putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, album
                )
            }
            // The track's own duration wins when positive; otherwise the caller-supplied duration
            // is used.
            if (metadata.duration > 0) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.duration)
            } else {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            }
            // Both null and false map to OFF, so the key is always present.
            if (appMediaInfo.onlyLike != null && appMediaInfo.onlyLike == true) {
                builder.putString(
                    RJMediaBrowserService.CUSTOM_METADATA_MEDIA_ONLY_LIKE,
                    RJMediaBrowserService.CUSTOM_METADATA_VAL_ON
                )
            } else {
                builder.putString(
                    RJMediaBrowserService.CUSTOM_METADATA_MEDIA_ONLY_LIKE,
                    RJMediaBrowserService.CUSTOM_METADATA_VAL_OFF
                )
            }
            val mediaMetadata = builder.build()
            Trace.endSection()
            return@withContext mediaMetadata

    }

    /**
     * Builds the description from remote values first, then replaces them with local synced files
     * where those exist. Mutates and attaches the supplied extras bundle.
     */
    private fun createQueueItem(
        mediaId: String,
        queueId: Int,
        syncItem: SyncItem? = null,
        playlistName: String? = null,
        title: String? = null,
        subtitle: String? = null,
        mediaUri: Uri? = null,
        iconUri: String? = null,
        syncStatus: Int? = null,
        extras: Bundle? = null
    ): MediaSessionCompat.QueueItem {
        val description = MediaDescriptionCompat.Builder()
        description.setMediaId(mediaId)
        if (title != null) description.setTitle(title)
        if (subtitle != null) description.setSubtitle(subtitle)
        if (mediaUri != null) description.setMediaUri(mediaUri)
        if (iconUri != null) description.setIconUri(Uri.parse(iconUri))

        var photoLargeUrl: String? = null
        if (syncItem != null) {
            // Locally synced files take precedence over the remote ones when they exist
            try {
                // These checks run after the remote values are set, so an existing local file
                // overrides them.
                if ((syncItem.mediaUri != null) && File(URI(syncItem.mediaUri).path).exists()) description.setMediaUri(
                    Uri.parse(syncItem.mediaUri)
                )
                if ((syncItem.thumbnailUri) != null) if (File(URI(syncItem.thumbnailUri).path).exists()) description.setIconUri(
                    Uri.parse(syncItem.thumbnailUri)
                )
                if ((syncItem.photoUri) != null) if (File(URI(syncItem.photoUri).path).exists()) photoLargeUrl =
                    syncItem.photoUri
            } catch (e: Exception) {
                // Malformed local URIs are ignored
            }
        }
        // Without a bundle, photo, sync status and playlist attributes are all dropped.
        if (extras != null) {
            photoLargeUrl?.let {
                extras.putString(
                    "com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", photoLargeUrl
                )
            }
            syncStatus?.let {
                extras.putInt(
                    "com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus
                )
            }
            if (playlistName != null) {
                extras.putString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName
                )
                // Written even when iconUri is null, which stores null under this key.
                extras.putString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", iconUri
                )
            }
            description.setExtras(extras)
        }

        return MediaSessionCompat.QueueItem(description.build(), queueId.toLong())
    }
}
