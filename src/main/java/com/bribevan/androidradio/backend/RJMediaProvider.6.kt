package com.bribevan.androidradio.backend

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.APIResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * Builds browsable MediaItems for playlists from repository.requestPlaylists(). Every method
 * fetches anew on each call, and an APIResult.Error gives an empty list rather than an exception.
 */
class RJMediaProvider(
    private val appContext: Context,
    private val repository: RJRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : KoinComponent {

    suspend fun getMyMp3Playlists(): List<MediaBrowserCompat.MediaItem> {
        // List building and resource lookups run on defaultDispatcher instead of the caller's
        // context.
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // getQuantityString takes itemsCount twice: once to pick the plural form
                        // and once to fill the format argument. For example, 1 selects the
                        // singular form and 5 the "other" form in English.
                        apiResult.data.mp3Playlist.myPlaylists.forEach { playlist ->
                            add(
                                createMediaItem(
                                    mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}",
                                    title = playlist.title,
                                    subtitle = appContext.resources.getQuantityString(
                                        R.plurals.playlist_items_subtitle,
                                        playlist.itemsCount,
                                        playlist.itemsCount
                                    ),
                                    icon = Uri.parse(playlist.thumbnail),
                                    extras = Bundle().apply {
                                        // These extras keys and values are the contract with
                                        // whatever reads the MediaItem. Unlike the video variant,
                                        // no album art URI is stored here.
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                                        putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", playlist.myPlaylist)
                                    }
                                )
                            )
                        }
                    }
                }
                is APIResult.Error -> emptyList()
            }
        }
    }

    suspend fun getMyVideoPlaylists(): List<MediaBrowserCompat.MediaItem> {
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        apiResult.data.videoPlaylist.myPlaylists.forEach { playlist ->
                            add(
                                createMediaItem(
                                    mediaId = "__VIDEO_PLAYLIST_ID__/${playlist.id}",
                                    title = playlist.title,
                                    subtitle = appContext.resources.getQuantityString(
                                        R.plurals.playlist_items_subtitle,
                                        playlist.itemsCount,
                                        playlist.itemsCount
                                    ),
                                    icon = Uri.parse(playlist.thumbnail),
                                    extras = Bundle().apply {
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlist.photo)
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                                        putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", playlist.myPlaylist)
                                    }
                                )
                            )
                        }
                    }
                }
                is APIResult.Error -> emptyList()
            }
        }
    }

    suspend fun getFeaturedVideoPlaylistsByCategory(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        // Same precondition as the mp3 variant: without a '/' in parentMediaId, [1] throws before
        // the dispatcher switch.
        val playlistCategory = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // Video playlists are listed from the featured list as a whole
                        for (item in apiResult.data.videoPlaylist.featured) {

                            // The subtitle is a fixed literal, not a localized resource, unlike
                            // the my-playlist subtitles.
                            add(
                                createMediaItem(
                                    mediaId = "__VIDEO_PLAYLIST_ID__/${item.id}",
                                    title = item.title,
                                    subtitle = "Featured Playlist",
                                    icon = Uri.parse(item.photo),
                                    extras = Bundle().apply {
                                        // Featured items carry no ATTR_PLAYLIST_MINE flag, so
                                        // readers must cope with it being absent.
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", item.photo)
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", item.shareLink)
                                    }
                                )
                            )
                        }
                    }
                }

                is APIResult.Error -> emptyList()
            }
        }
    }

    suspend fun getFeaturedMp3PlaylistsByCategory(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        // parentMediaId must contain a '/', or indexing [1] throws IndexOutOfBoundsException
        // before any fetch. Only the second segment is used, so "parent/12" gives "12" and
        // "parent/12/x" also gives "12".
        val playlistCategory = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // Category ids are matched as strings against that segment, and the first
                        // match wins. An unknown id leaves targetCategory null, so the result is
                        // an empty list, not an error.
                        val targetCategory = apiResult.data.mp3Playlist.categories.firstOrNull {
                            it.id.toString() == playlistCategory
                        }
                        val playlistsToGetItemsFrom = targetCategory?.playlists ?: emptyList()
                        for (item in playlistsToGetItemsFrom) {

                            add(
                                createMediaItem(
                                    mediaId = "__MP3_PLAYLIST_ID__/${item.id}",
                                    title = item.title,
                                    subtitle = "Featured Playlist",
                                    icon = Uri.parse(item.photo),
                                    extras = Bundle().apply {
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", item.photo)
                                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", item.shareLink)
                                    }
                                )
                            )
                        }
                    }
                }

                is APIResult.Error -> emptyList()
            }
        }
    }
}
