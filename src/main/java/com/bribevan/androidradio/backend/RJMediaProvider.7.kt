package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.RelatedMediaItem
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.media.extensions.toEmptyStringIfNull
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.model.SortOption
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RJMediaProvider : KoinComponent {

    private val repository: RJRepository = get()
    private val syncedMusicRepository: SyncedMusicRepository = get()
    private val pref: PreferenceSettingsManager = get()

    // A dispatcher on which new coroutines can be launched.
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Retrieve mp3 playlist items by id.
     */
    private suspend fun getMp3PlaylistById(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val listId = parentMediaId.split('|')[0]
        val playListId = listId.split('/')[1]

        return withContext(defaultDispatcher) {
            when (val result = repository.requestMp3PlaylistWithItems(playListId)) {
                is APIResult.Success -> {
                    val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
                    val response = result.data
                    val items: List<RelatedMediaItem> = response.items ?: run {
                        mediaItems.add(
                            createMediaItem(
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                "ERROR"
                            ))
                        return@withContext mediaItems
                    }

                    mediaItems.add(
                        createMediaItem(
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                            "metadata",
                            response.title,
                            iconUri = Uri.parse(response.photo),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.followers.toString())
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", response.shareLink)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR", response.bgColor)
                                putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", response.myplaylist)
                                putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC", response.public)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_BY", response.createdBy)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE", response.lastUpdate)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_DESC", response.desc)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", parentMediaId)
                            }
                        )
                    )

                    items.forEach { item ->
                        val itemId = "$listId|${item.id}"

                        // a sync status of 2 means the item is synced, so use the synced copy
                        val status = syncedMusicRepository.getSyncStatus(itemId)
                        val syncedItem = if (status == 2)
                            syncedMusicRepository.get(itemId)
                        else null

                        val album = item.song
                        val title = item.artist
                        val iconUri = Uri.parse(
                            syncedItem?.thumbnailUri ?: item.thumbnail
                        )

                        mediaItems.add(
                            createMediaItem(
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                itemId,
                                album,
                                title,
                                iconUri = iconUri,
                                extras = Bundle().apply {
                                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", item.explicit)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", item.item?.toString())
                                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", item.photo)
                                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artist)
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", item.shareLink)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID", listId)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", response.title)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.followers.toString())
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", response.photo)
                                    putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING", response.following)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", response.shareLink)
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", status)
                                }
                            )
                        )
                    }
                    return@withContext mediaItems
                }
                is APIResult.Error ->
                    return@withContext emptyList<MediaBrowserCompat.MediaItem>()
            }
        }
    }

    private suspend fun getFeaturedVideoPlaylistById(
        parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val videoPlaylistId = MediaIdConstants.getItemIdFromMediaId(parentMediaId)
        return withContext(defaultDispatcher) {
            when (val result = repository.requestVideoPlaylistWithItems(videoPlaylistId)) {
                is APIResult.Success -> {
                    val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
                    val response = result.data
                    val items: List<RJMediaItem> = result.data.items ?: emptyList()

                    mediaItems.add(
                        createMediaItem(
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                            "metadata",
                            response.title,
                            iconUri = Uri.parse(response.photo),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.followers)
                                putString("com.bribevan.androidradio.ATTR_PLAYLIST_BY", response.createdBy)
                            }
                        )
                    )

                    items.forEach { item ->
                        val itemId = "$parentMediaId|${item.id}"
                        val album = item.song
                        val title = item.artist

                        mediaItems.add(
                            createMediaItem(
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                itemId,
                                album,
                                title,
                                iconUri = Uri.parse(item.photo),
                                extras = Bundle().apply {
                                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", item.explicit)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", item.item?.toString())
                                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", item.likes)
                                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artist)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", item.title)
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID", parentMediaId)
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", item.shareLink)
                                    putInt(
                                        "com.bribevan.androidradio.ATTR_SYNC_STATUS",
                                        syncedMusicRepository.getSyncStatus("__VIDEO_ID__/" + item.id)
                                    )
                                }
                            )
                        )
                    }

                    return@withContext mediaItems
                }
                is APIResult.Error ->
                    return@withContext emptyList<MediaBrowserCompat.MediaItem>()
            }
        }
    }

    private fun sortQueueItems(
        queueItems: ArrayList<MediaSessionCompat.QueueItem>,
        sortType: MediaItemsSortType,
        sortOption: SortOption
    ) {
        queueItems.sortWith { o1, o2 ->
            val t1 = o1.description.title.toEmptyStringIfNull()
            val t2 = o2.description.title.toEmptyStringIfNull()
            // Warning: sortOption doesn't work here, because we'll be using album track numbers
            val sort = if (sortType == MediaItemsSortType.ALBUM) {
                o1.description.extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK", "")
                    ?.compareTo(o2.description.extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK", "") ?: "")
                    ?: 0
            } else if (sortType == MediaItemsSortType.ARTISTS || sortType == MediaItemsSortType.ALBUMS) {
                t1.compareTo(t2)
            } else if (sortType == MediaItemsSortType.PODCAST) {
                if (sortOption == SortOption.Title) {
                    val result = t1.compareTo(t2)
                    val d1 = o1.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""
                    val d2 = o2.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""
                    if (result != 0)
                        result
                    else
                        d1.compareTo(d2)
                } else {
                    val time1 = o1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                    val time2 = o2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                    time2.compareTo(time1)
                }
            } else {
                if (sortOption == SortOption.Title) {
                    val a1 = o1.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""
                    val a2 = o2.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""
                    val tt1 = o1.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""
                    val tt2 = o2.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""
                    val result = tt1.compareTo(tt2)
                    if (result != 0)
                        result
                    else
                        a1.compareTo(a2)
                } else {
                    val time1 = o1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                    val time2 = o2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                    time2.compareTo(time1)
                }
            }
            sort
        }
    }

    suspend fun getSyncedItems(mediaId: String): List<MediaBrowserCompat.MediaItem> {
        val listId = mediaId.split('|')[0]
        val playListId = listId.split('/')[1]

        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        val justShowSynced = pref.showJustSynced
        val sortOption = pref.sortOption

        return withContext(Dispatchers.IO) {
            mediaItems
        }
    }
}
