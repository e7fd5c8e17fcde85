package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.core.os.bundleOf
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class RJMediaProvider(
    internal val repository: RJRepository,
    internal val syncedMusicRepository: SyncedMusicRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : KoinComponent {
    companion object {
        private const val MEDIA_ALBUM_ID_PREFIX = "__ALBUM_ID__/"
        private const val MEDIA_EXPLICIT = "com.bribevan.androidradio.ATTR_EXPLICIT"

    }


    suspend fun getPhotos(): List<MediaItem> = withContext(defaultDispatcher) {
        return@withContext when(val result = repository.requestPhotos()) {
            is APIResult.Success -> {
                val photos = result.data
                val mediaItemList = mutableListOf<MediaItem>()
                photos.forEach {
                    val parentMediaId = "PHOTOS/${it.id}"
                    val extras = bundleOf(
                        "com.bribevan.androidradio.ATTR_ALBUM_NAME" to it.title
                    )
                    mediaItemList.add(createMediaItem(mediaId = parentMediaId, title = it.title, subtitle = it.date, extras = extras))
                    val parentMediaIdPrefix = "PHOTOS/${it.id}/"
                    it.thumbs.forEach { thumbUrl ->
                        val iconUri = Uri.parse(thumbUrl)
                        val extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to it.title,
                            "com.bribevan.androidradio.ATTR_ALBUM_ID" to "PHOTOS/${it.id}"
                        )
                        mediaItemList.add(createMediaItem(mediaId = parentMediaIdPrefix, iconUri = iconUri, extras = extras))
                    }
                }

                mediaItemList
            }
            is APIResult.Error -> emptyList()
        }
    }

    suspend fun getEvents(options: Bundle): List<MediaItem> {
        var latitude: Double? = null
        var longitude: Double? = null
        // unparseable coordinates are ignored
        try {
            latitude = options.getString("latitude")?.toDouble()
            longitude = options.getString("longitude")?.toDouble()
        }
        catch(e: NumberFormatException) {
        }

        return withContext(defaultDispatcher) {
            return@withContext when (val result = repository.getEvents(latitude, longitude)) {
                is APIResult.Success -> {
                    val eventList = mutableListOf<MediaItem>()
                    val events = result.data
                    events.near?.let { near ->
                        if (near.isNotEmpty()) {
                            eventList.add(
                                createMediaItem(
                                    mediaId = "EVENTS/",
                                    title = "Near Me"
                                )
                            )
                            near.forEach {
                                val parentMediaId = "EVENTS/${it.id}/"
                                eventList.add(
                                    createMediaItem(
                                        mediaId = parentMediaId,
                                        title = it.title,
                                        subtitle = it.city,
                                        iconUri = Uri.parse(it.photo),
                                        extras = bundleOf(
                                            "com.bribevan.androidradio.ATTR_EVENT_DATE" to it.date,
                                            "com.bribevan.androidradio.ATTR_EVENT_TYPE" to "NEARME"
                                        )
                                    )
                                )
                            }
                        }
                    }
                    events.upcoming?.let { upcoming ->
                        if (upcoming.isNotEmpty()) {
                            eventList.add(
                                createMediaItem(
                                    mediaId = "EVENTS/",
                                    title = "Upcoming"
                                )
                            )
                            upcoming.forEach {
                                val parentMediaId = "EVENTS/${it.id}/"
                                eventList.add(
                                    createMediaItem(
                                        mediaId = parentMediaId,
                                        title = it.title,
                                        subtitle = it.city,
                                        iconUri = Uri.parse(it.photo),
                                        extras = bundleOf(
                                            "com.bribevan.androidradio.ATTR_EVENT_DATE" to it.date,
                                            "com.bribevan.androidradio.ATTR_EVENT_TYPE" to "UPCOMING"
                                        )
                                    )
                                )
                            }
                        }
                    }

                    return@withContext eventList
                }
                is APIResult.Error -> emptyList()
            }
        }

    }

    suspend fun getEvent(parentMediaId: String): List<MediaItem> {
        val eventId = parentMediaId.split('/')[1]
        return when(val result = repository.getEvent(eventId)) {
            is APIResult.Success -> {
                val event = result.data
                listOf(
                    createMediaItem(
                        mediaId = "EVENTS/$eventId",
                        title = event.title,
                        subtitle = event.friendlyDate,
                        iconUri = Uri.parse(event.photoLarger),
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EVENT_LOCATION" to (event.location ?: ""),
                            "com.bribevan.androidradio.ATTR_EVENT_ADDRESS" to (event.address ?: ""),
                            "com.bribevan.androidradio.ATTR_EVENT_CITY" to event.city,
                            "com.bribevan.androidradio.ATTR_EVENT_TIME" to (event.time ?: ""),
                            "com.bribevan.androidradio.ATTR_EVENT_INFO" to (event.phone ?: ""),
                            "com.bribevan.androidradio.ATTR_EVENT_TICKET" to (event.ticketLink ?: ""),
                            "com.bribevan.androidradio.ATTR_EVENT_TICKET2" to (event.tickets ?: false),
                            "com.bribevan.androidradio.ATTR_EVENT_DESC" to (event.description ?: ""),
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to event.shareLink,
                            "com.bribevan.androidradio.ATTR_EVENT_ID" to event.id.toString()
                        )
                    )
                )
            }
            is APIResult.Error -> emptyList()
        }
    }

    suspend fun getAlbumById(mediaId: String): List<MediaItem> {
        val fullMediaId = mediaId.split('|')[0]
        val id = fullMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            return@withContext when(val result = repository.requestMp3(id)) {
                is APIResult.Success -> {
                    val mp3 = result.data
                    val mediaItemList = mutableListOf<MediaItem>()
                    mp3.albumTracks.forEach {
                        val trackId = "$fullMediaId|${it.id}"
                        val syncStatus = syncedMusicRepository.getSyncStatus(trackId)
                        // the stored item is looked up only for sync status 2
                        val syncedMusic =
                            if (syncStatus == 2) syncedMusicRepository.get(trackId)
                            else null
                        mediaItemList.add(
                            createMediaItem(
                                mediaId = fullMediaId
                                        + "|"
                                        + it.id,
                                title = it.song,
                                subtitle = it.artist,
                                iconUri = null,
                                extras = bundleOf(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ID" to MEDIA_ALBUM_ID_PREFIX + it.album?.id,
                                    MEDIA_EXPLICIT to it.explicit,
                                    "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to it.album?.artist,
                                    "com.bribevan.androidradio.ATTR_ALBUM_NAME" to it.album?.album,
                                    "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT" to mp3.albumShareLink,
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to (syncedMusic?.photoUri ?: it.photo),
                                    "com.bribevan.androidradio.ATTR_ARTIST_NAME" to it.artist,
                                    "com.bribevan.androidradio.ATTR_SHARE_TEXT" to it.shareLink,
                                    "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus
                                ),
                                isBrowsable = MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    mediaItemList
                }
                is APIResult.Error -> emptyList()
            }
        }
    }
}
