/*
 * Turns repository, sync and use-case data into MediaBrowserCompat media items, queue items and
 * session metadata for a media browser. The top-level helpers sort item lists and build a
 * MediaItem from optional description fields. RJMediaProvider answers browse requests by parent
 * media id; most methods make one repository request, map an APIResult.Success into items and
 * return an empty list on APIResult.Error. Media ids carry their structure in the string, as a
 * prefix, a '/' and an id, optionally followed by '|' and a child id, so methods parse them with
 * split. Work is launched on providerScope, mapping runs on the default dispatcher, and results
 * come back through callbacks or suspend returns.
 */
package com.bribevan.androidradio.backend

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.model.ComingSoonItem
import com.bribevan.androidradio.backend.model.HomeBrowseSpecialItems
import com.bribevan.androidradio.backend.model.PhotoInAlbum
import com.bribevan.androidradio.backend.model.PodcastShow
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.RelatedMediaItem
import com.bribevan.androidradio.backend.model.Selfie
import com.bribevan.androidradio.backend.model.VoteResponse
import com.bribevan.androidradio.backend.model.toMediaItem
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.common.createMediaItemFromJsonType
import com.bribevan.androidradio.dagger.AppScope
import com.bribevan.androidradio.dagger.DefaultDispatcher
import com.bribevan.androidradio.dagger.MainDispatcher
import com.bribevan.androidradio.media.extensions.toEmptyStringIfNull
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.Logger
import com.bribevan.domain.model.SortOption
import com.bribevan.domain.usecase.GetLikedPodcasts
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.GetLikedVideos
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.RecentlyPlayedUseCase
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.squareup.moshi.Moshi
import java.io.File
import java.net.URI
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.collections4.CollectionUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

private const val TAG = "RJMediaProvider"

internal const val HOME_BROWSE_RECENTLY_PLAYED_LIMIT = 10

/**
 * Sorts the list in place. The comparator hands every pair to compareMediaItems, so all ordering
 * rules live there. sortWith is a stable sort, so items that compare as 0 keep their original
 * relative order.
 */
fun sortMediaItems(mediaItems: ArrayList<MediaBrowserCompat.MediaItem>, sortType: MediaItemsSortType,
                   sortOption: SortOption) {
    mediaItems.sortWith(Comparator { mediaItem1, mediaItem2 -> compareMediaItems(sortType, sortOption, mediaItem1, mediaItem2)  })
}

/**
 * Returns a negative, zero or positive Comparator result. ALBUM compares track numbers, and
 * ARTISTS and ALBUMS compare titles. PODCAST and every other type depend on sortOption: Title
 * sorts ascending by name with a tiebreak, and any other option sorts descending by the
 * ATTR_UPDATED_AT string.
 */
private fun compareMediaItems(sortType: MediaItemsSortType, sortOption: SortOption, mediaItem1: MediaBrowserCompat.MediaItem, mediaItem2: MediaBrowserCompat.MediaItem): Int {
    var sortResult = 0

    // Despite the variable names, these hold the description titles. The ARTISTS, ALBUMS and
    // PODCAST branches use them; the else branch shadows them with the ATTR_ARTIST_NAME extras.
    val artistName1 = toEmptyStringIfNull(mediaItem1.description.title)
    val artistName2 = toEmptyStringIfNull(mediaItem2.description.title)

    when {
        sortType == MediaItemsSortType.ALBUM -> {
            // Track numbers compare numerically when both parse, otherwise as strings. Missing
            // extras count as equal.
            val track1 = mediaItem1.description.extras?.getString(
                "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                ""
            )
            // Only this second lookup falls back to "", so track1 stays null when the first item
            // has no extras bundle, and the comparison below then yields 0.
            val track2 = mediaItem2.description.extras?.getString(
                "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                ""
            ) ?: ""
            val number1 = track1?.toIntOrNull()
            val number2 = track2.toIntOrNull()
            // Example: "2" and "10" both parse, so 2 < 10 puts "2" first. With "2" and "10a", only
            // string order applies, and "10a" sorts before "2" because '1' < '2'.
            sortResult = if (number1 != null && number2 != null) number1.compareTo(number2)
                else track1?.compareTo(track2) ?: 0
        }
        // String.compareTo is case-sensitive and orders by character code, so a title starting
        // with "Z" sorts before one starting with "a".
        sortType == MediaItemsSortType.ARTISTS || sortType == MediaItemsSortType.ALBUMS -> sortResult =
            artistName1.compareTo(artistName2)
        sortType == MediaItemsSortType.PODCAST -> {
            if (sortOption == SortOption.Title) {
                sortResult = artistName1.compareTo(artistName2)
                // Podcast titles decide first. The short date strings are compared as plain text
                // only when two titles are identical.
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""

                if (sortResult == 0) {
                    sortResult = date1.compareTo(date2)
                }
            } else {
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""

                // The arguments are swapped so that larger ATTR_UPDATED_AT strings come first.
                // Items without the extra get "", which is the smallest string, so they sink to
                // the end.
                sortResult = date2.compareTo(date1)
            }
        }
        else -> {
            if (sortOption == SortOption.Title) {
                // Title sorting here reads the ATTR_SONG_NAME and ATTR_ARTIST_NAME extras rather
                // than the description title. Song name decides first and artist breaks ties, so
                // two items lacking both extras compare as equal.
                val artistName1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""
                val artistName2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""

                val name1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""
                val name2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""

                sortResult =  name1.compareTo(name2)

                if (sortResult == 0) {
                    sortResult = artistName1.compareTo(artistName2)
                }
            } else {
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""

                sortResult = date2.compareTo(date1)
            }
        }
    }

    return sortResult
}

/**
 * Builds a MediaItem from optional fields; any field left null is simply not set on the
 * description. flags defaults to FLAG_BROWSABLE, so callers must pass FLAG_PLAYABLE for entries
 * that should play.
 */
fun createMediaItem(
    flags: Int = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
    mediaId: String,
    title: String? = null,
    subtitle: String? = null,
    mediaUri: Uri? = null,
    iconUri: Uri? = null,
    description: String? = null,
    extras: Bundle? = null
): MediaBrowserCompat.MediaItem {

    val desc = MediaDescriptionCompat.Builder()
        .setMediaId(mediaId)
        .apply {
            title?.let { setTitle(it) }
            subtitle?.let { setSubtitle(it) }
            mediaUri?.let { setMediaUri(it) }
            iconUri?.let { setIconUri(it) }
            description?.let { setDescription(it) }
            // A null extras argument is replaced by an empty Bundle, so description.extras is
            // non-null on every item built here.
            setExtras(extras ?: Bundle())
        }
        .build()
    return MediaBrowserCompat.MediaItem(desc, flags)
}

// Builds the browse lists for the automotive playlists, podcasts, MP3s, videos and
// featured MP3 playlists.

// Follows and unfollows playlists and artists through the repository, launching each request
// on the provider scope and reporting the outcome to the user or to a callback.



/**
 * Builds the media item lists and play queues for the media browser.
 */
class RJMediaProvider @Inject constructor(
    internal val appContext: Context,
    internal val repository: RJRepository,
    internal val syncedMusicRepository: SyncedMusicRepository,
    internal val pref: PreferenceSettingsManager,
    internal val myMusicRepository: MyMusicRepository,
    internal val moshi: Moshi,
    @AppScope internal val providerScope: CoroutineScope,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    @MainDispatcher internal val mainDispatcher: CoroutineDispatcher
) : KoinComponent {
    internal val playlistsUseCase: PlaylistsUseCase by inject()

    internal val recentPlayedUseCase: RecentlyPlayedUseCase by inject()

    internal val getLikedVideos: GetLikedVideos by inject()

    /**
     * getMediaItems reads the liked podcasts and liked songs from the replay caches of these use
     * cases' flows rather than by executing them.
     */
    internal val getLikedPodcasts: GetLikedPodcasts by inject()
    internal val getLikedSongs: GetLikedSongs by inject()

    /**
     * A single Glide RequestManager is created from appContext when the provider is constructed.
     */
    internal val glide: RequestManager = Glide.with(appContext)

    /**
     * Loads the child items of [parentMediaId] and passes them to [callback].
     */
    fun getMediaItems(parentMediaId: String, callback: (List<MediaBrowserCompat.MediaItem>) -> Unit, options: Bundle? = null) {
        // The body runs on mainDispatcher inside providerScope, so this function returns at once
        // and callback is invoked later. If providerScope is cancelled first, callback is never
        // called.
        providerScope.launch(context = mainDispatcher) {
            // Each branch yields the list for one parent id. Any id that matches no named branch
            // is treated as a special id and must contain a '/' for getSpecialItems to parse it.
            val retVal = when (parentMediaId) {
                MediaConstants.MEDIA_ID_ROOT -> {
                    // Wait for the synced media when a head unit forces a sync, otherwise sync the cached playlists
                    if (options != null && options.getBoolean(Media.ForceSyncHeadUnit, false)) {
                        // Suspends until the synced media flow emits a value whose loading flag is
                        // false. The emitted value is discarded; the root list is built only after
                        // that wait.
                        playlistsUseCase.getSyncedMediaFlow().filter { !it.loading }.first { !it.loading }
                    } else {
                        // Runs the playlists use case on its own playlists flow before the root
                        // list is built. The return value is not used here.
                        playlistsUseCase.execute(PlaylistsUseCase.Params(playlistsUseCase.getPlaylistsFlow()))
                    }

                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    // Root layout by options. A null bundle gives MP3s, mix, podcasts, home and
                    // browse. A bundle with media-style sectioning gives MP3s, playlists and
                    // podcasts. Any other bundle gives podcasts alone.
                    if (options == null || options.useMediaStyleSectioning)
                        mediaItems.add(createMediaItem(flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_MP3S, title = appContext.getString(R.string.app_mp3s)))

                    if (options != null) {
                        if (options.useMediaStyleSectioning) {
                            mediaItems.add(
                                createMediaItem(
                                    flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                                    mediaId = Media.AUTO_SECTION_PLAYLISTS_MP3,
                                    title = appContext.getString(R.string.app_playlists)
                                )
                            )
                        }
                    } else { //for general cases when the options are not specific
                        mediaItems.add(createMediaItem(flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_RJMIX, title = appContext.getString(R.string.app_playlist_mix)))
                    }

                    mediaItems.add(createMediaItem(flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_PODCASTS, title = appContext.getString(R.string.app_podcasts)))

                    if (options == null) {
                        mediaItems.add(createMediaItem(flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_HOME, title = appContext.getString(R.string.app_home)))
                        mediaItems.add(createMediaItem(flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_BROWSE, title = appContext.getString(R.string.app_browse)))
                    }

                    mediaItems

                }

                MediaConstants.MEDIA_ID_LIKED_SONGS -> {
                    Logger.d("RJMediaProvider: getMediaItems: mediaId is MEDIA_ID_LIKED_SONGS")
                    //for SONGS (Check results from cache and continue from there)
                    val intermedTest = getLikedSongs.getFlow()
                    // replayCache.lastOrNull reads the most recent cached emission without
                    // suspending. If the flow has not emitted yet, the result is null, nothing is
                    // added and the callback gets an empty list.
                    val intermedResult = intermedTest.replayCache.lastOrNull()
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    if (intermedResult == null) {
                        Logger.e("RJMediaProvider: MEDIA_ID_LIKED_SONGS is NULL")
                    }

                    // A track with an empty image gets no icon. A track with an empty mp3 field
                    // uses its mediaId as the play URL instead.
                    intermedResult?.tracks?.forEachIndexed { idx, track->
                        val iconURL: Any? = if (track.image.isNotEmpty())
                            "https://media.example/song_photos/sm/${track.image}"
                        else
                            //Consider any unknown state
                            null


                        //for 'stable' handle usability
                        val content = Bundle()
                        // Each entry sets both the browsable and the playable content-style hints
                        // to the list-item value.
                        content.putInt(Media.CONTENT_STYLE_BROWSABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)
                        content.putInt(Media.CONTENT_STYLE_PLAYABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)

                        mediaItems.add(
                            createMediaItem(
                                flags = MediaItem.FLAG_PLAYABLE,
                                mediaId = idx.toString(), //currently related to the indexes (in favs: 0,1,2,3..)
                                title = track.title,
                                subtitle = track.duration.secondsToString(),
                                icon = iconURL,
                                url = track.mp3.ifEmpty { track.mediaId },
                                options = content
                            )
                        )
                    }

                    mediaItems
                }

                MediaConstants.MEDIA_ID_LIKED_PODCASTS -> {
                    Logger.d("RJMediaProvider: getMediaItems: mediaId is MEDIA_ID_LIKED_SONGS")
                    val intermedTest = getLikedPodcasts.getFlow()
                    // This branch uses the same replay-cache read as the songs branch. Podcast
                    // entries use their own mediaId both as the item id and as the play URL, and
                    // pass a non-empty image through unchanged as the icon.
                    val intermedResult = intermedTest.replayCache.lastOrNull()
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    if (intermedResult == null) {
                        Logger.e("RJMediaProvider: MEDIA_ID_LIKED_PODCASTS is NULL")
                    }

                    intermedResult?.tracks?.forEach {
                        val iconURL: Any? = if (it.image.isNotEmpty())
                            it.image
                        else
                            //Consider any unknown state
                            null

                        //for 'stable' handle usability
                        val content = Bundle()
                        content.putInt(Media.CONTENT_STYLE_BROWSABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)
                        content.putInt(Media.CONTENT_STYLE_PLAYABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)

                        mediaItems.add(
                            createMediaItem(
                                flags = MediaItem.FLAG_PLAYABLE,
                                mediaId = it.mediaId,
                                title = it.title,
                                subtitle = it.duration.secondsToString(),
                                icon = iconURL,
                                url = it.mediaId,
                                options = content
                            )
                        )
                    }

                    mediaItems
                }

                /*Media Style*/
                Media.SECTION_MP3S -> {
                    // A fixed menu of six MP3 browse sections. The arguments are positional:
                    // flags, then media id, then title.
                    listOf(
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_QUERY_GUIDE, appContext.getString(R.string.app_guide_additional)),
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_BY_ARTIST, appContext.getString(R.string.mp3s_by_artists)),
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_BY_CATEGORY, appContext.getString(R.string.mp3s_by_genre)),
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_BY_PLAYLIST, appContext.getString(R.string.mp3s_by_playlist)),
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_BY_ALBUM, appContext.getString(R.string.mp3s_by_album)),
                        createMediaItem(MediaItem.FLAG_BROWSABLE, Media.SECTION_MP3S_BY_MEDIA, appContext.getString(R.string.mp3s_by_media))
                    )
                }

                Media.SECTION_MP3S_BY_ARTIST -> {
                    getArtists()
                }

                Media.SECTION_MP3S_BY_CATEGORY -> {
                    getCategories()
                }

                Media.SECTION_MP3S_QUERY_GUIDE -> {
                    // These guide entries are created with flags 0, so they are neither browsable
                    // nor playable. Their media id is the first text and their title the second.
                    // The bundles on the online and auto-style entries record which search mode
                    // the entry stands for.
                    listOf (
                        createMediaItem(0, "ONLINE MEDIA library", "Attempt to search something (required internet)", options = Bundle().apply {
                            putBoolean(Media.OFFLINE_SEARCH, false)
                        }),
                        createMediaItem(0, "OFFLINE FAVORITES search", "You can search in your <offline? i.e dls/favs> favorites"),
                        createMediaItem(0, "ONLY: AUTO STYLE mini version", "show only artists songs, only artist name will be searched", options = Bundle().apply {
                            putBoolean(Media.ONLY_AUTO_STYLE, true)
                        })
                    )
                }

                // The favourites entry is marked browsable so its list can be opened.
                Media.SECTION_PODCASTS -> { listOf(
                    MediaBrowserCompat.MediaItem(
                        createMediaDesc(
                        lMediaId = MediaConstants.MEDIA_ID_LIKED_PODCASTS,
                        lTitle = appContext.getString(R.string.media_title_favorited)
                    ), MediaItem.FLAG_BROWSABLE
                    )
                ) }

                //Home Browse
                Media.SECTION_HOME -> { getHomeItems() }
                // Home and browse both fetch fresh data from the repository and also store it in
                // preferences; only home adds recently played items.
                Media.SECTION_BROWSE -> { getBrowseItems() }


                //any other parent id is a special item id
                else -> {
                    // An id such as "prefix/42" arrives here, and getSpecialItems requests special
                    // id "42".
                    getSpecialItems(parentMediaId)
                }

            }

            // The callback runs on mainDispatcher. The home, browse and special branches hand it
            // an empty list when their request returns APIResult.Error.
            callback(retVal)
        }
    }

    /**
     * Returns a fixed top level of three browsable sections, built synchronously without any
     * repository call. The mp3 and podcast ids here are the prefixes that getMp3sSections and
     * getPodcastsSections put before '/'.
     */
    fun getAutoItems(): List<MediaBrowserCompat.MediaItem> {
        return mutableListOf<MediaBrowserCompat.MediaItem>().apply {
            add(createMediaItem(mediaId = "__SECTION_MP3S__", title = "MP3s"))
            add(createMediaItem(mediaId = "__AUTO_SECTION_PLAYLISTS_MP3__", title = "Playlists"))
            add(createMediaItem(mediaId = "__SECTION_PODCASTS__", title = "Podcasts"))
        }
    }

    /**
     * Builds a play queue from the songs the repository returns for artist; a null artist gives an
     * empty queue, and queueType is only logged. Each QueueItem's queue id is the song's index in
     * the list. Its media id is mediaId|songId, so mediaId "__MP3_ID__/7" and song 42 give
     * "__MP3_ID__/7|42".
     */
    fun getPlayingQueueById(
        mediaId: String,
        artist: String?,
        queueType: Int,
        callback: (List<MediaSessionCompat.QueueItem>) -> Unit
    ) {
        Logger.d("RJMediaProvider - getPlayingQueueById: mediaId=$mediaId artist=$artist queueType=$queueType")

        // The preferences are read on the calling thread before the launch, so changing them
        // during the request does not affect this queue.
        val showSyncedMusic = pref.showJustSynced
        val qualityType = pref.mediaSyncQuality

        providerScope.launch(defaultDispatcher) {
            val list = withContext(defaultDispatcher) {
                artist?.let { repository.getArtist(it) } ?: listOf()
            }

            val callbackList = mutableListOf<MediaSessionCompat.QueueItem>().apply {
                list.forEachIndexed { index, song ->
                    val songExists =
                        syncedMusicRepository.musicExists(song.mp3, song.video?.quality?.toString(), qualityType, showSyncedMusic, syncedMusicRepository.syncedMusicList)

                    // When only synced music is shown, the title comes from getSyncedTitle, which
                    // is told whether the file exists. Otherwise a missing title becomes
                    // "Unknown".
                    val title = if (showSyncedMusic) song.getSyncedTitle(songExists) else (song.title ?: "Unknown")

                    this.add(
                        MediaSessionCompat.QueueItem(
                            createMediaDesc(
                                lMediaId = "$mediaId|${song.id}",
                                lTitle = title,
                                subtitle = artistTitle(song.artist, song.artistFa, showSyncedMusic),
                                icon = song.image
                            ), index.toLong()
                        )
                    )
                }
            }

            // The callback runs on defaultDispatcher, unlike getMediaItems, which delivers on
            // mainDispatcher.
            callback(callbackList)
        }
    }

    // = Push-Notification ====================================================================================================================================

    //CON: musicPush, artistPush, artistsEmail, eventsPush
    internal suspend fun getNotificationSettings(): List<MediaBrowserCompat.MediaItem> {
        // On success the four notification switches from the server are packed into the extras of
        // one item. An API error yields an empty list instead of an item.
        return when (val apiResult = repository.getUserNotificationSettings()) {
            is APIResult.Success -> {
                val userSettings = apiResult.data

                val extra = Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION", userSettings.musicPush)
                    putBoolean("com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION", userSettings.artistPush)
                    putBoolean("com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION", userSettings.artistsEmail)
                    putBoolean("com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION", userSettings.eventsPush)
                }

                // The single item has the fixed id "__NOTIFICATION_SETTINGS__" and no title. The
                // settings travel only in its ATTR_*_NOTIFICATION booleans.
                listOf(createMediaItem(mediaId = "__NOTIFICATION_SETTINGS__", options = extra))
            }
            is APIResult.Error -> emptyList()
        }
    }

    // = Home/Browse ==========================================================================================================================================
    internal suspend fun getHomeItems(): List<MediaBrowserCompat.MediaItem> {
        // Home is the only list built with getRecentlyPlayed = true. The downloaded data is cached
        // through setHomeCached before the items are built from it.
        return when (val requestHome = repository.requestHomeItems()) {
            is APIResult.Success -> requestHome.data.let { home ->
                pref.setHomeCached(home)
                getHomeBrowseOrSpecialItems(home, true)
            }
            is APIResult.Error -> emptyList()
        }
    }

    internal suspend fun getBrowseItems(): List<MediaBrowserCompat.MediaItem> {
        // Works like home but caches through setBrowseCached and adds no recently played entries.
        return when (val requestBrowse = repository.requestBrowseItems()) {
            is APIResult.Success -> requestBrowse.data.let { browse ->
                pref.setBrowseCached(browse)
                getHomeBrowseOrSpecialItems(browse)
            }
            is APIResult.Error -> emptyList()
        }
    }

    /**
     * Requires at least one '/' in parentMediaId and uses the segment after the first '/' as the
     * special id, so "x/9/y" requests "9". With no '/', split returns one element and index 1
     * throws IndexOutOfBoundsException.
     */
    internal suspend fun getSpecialItems(parentMediaId: String) : List<MediaBrowserCompat.MediaItem> = parentMediaId.split('/')[1].let { spId ->
        when (val requestSpecial = repository.requestSpecialItems(spId)) {
            is APIResult.Success -> requestSpecial.data.let { special ->
                getHomeBrowseOrSpecialItems(special)
            }
            is APIResult.Error -> emptyList()
        }
    }

    /**
     * Builds the list on defaultDispatcher in three passes. First come optional recently played
     * items with a header, then one browsable entry per special item, then one playable shortcut
     * per recognised feature in uiFeatureList. Result order follows those passes and the order of
     * each source list.
     */
    private suspend fun getHomeBrowseOrSpecialItems(homeBrowseSpecialItems: HomeBrowseSpecialItems, getRecentlyPlayed: Boolean = false): List<MediaBrowserCompat.MediaItem> =
        withContext(context = defaultDispatcher) {
            mutableListOf<MediaBrowserCompat.MediaItem>().apply {
                if (getRecentlyPlayed) {
                    // Each recently played entry is playable and described by
                    // createRecentMediaDesc.
                    recentPlayedUseCase.execute(Unit).forEach { recent ->
                        add(
                            MediaBrowserCompat.MediaItem(
                                createRecentMediaDesc(recent),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    if (isNotEmpty()) {
                        // The header reuses the media id, title and subtitle of the last played
                        // entry. The list then holds that id twice, once as a browsable item at
                        // index 0 and once as a playable item.
                        val latestItem = last()

                        // browsable header at the start of the list, built from the last recently played item
                        add(
                            0,
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    latestItem.mediaId,
                                    latestItem.description.title.toString(),
                                    latestItem.description.subtitle.toString(),
                                    null,
                                    null,
                                    null,
                                    Bundle().apply {
                                        // The header's extras hold one key named after the last
                                        // entry's description text, with a null value.
                                        putString(latestItem.description.description.toString(), null)
                                    }
                                ),
                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                            )
                        )
                    }
                }

                // Special items whose data.special is null are skipped. DOUBLE_HEADER groups get
                // ids under SECTION_SPECIAL_ALBUMS and a group-title hint of 1. All other groups
                // get ids under SECTION_SPECIAL and also carry a subtitle. Both kinds join their
                // prefix and the special id with '/'.
                homeBrowseSpecialItems.specialItems.forEach { spItem ->
                    if (spItem.group == SpecialItem.Type.DOUBLE_HEADER) {
                        spItem.data.special?.let { specialItem ->
                            add(
                                MediaBrowserCompat.MediaItem(createMediaDesc(
                                        lMediaId = Media.SECTION_SPECIAL_ALBUMS + "/" + specialItem.id,
                                        lTitle = specialItem.title,
                                        icon = specialItem.image,
                                        lExtras = Bundle().apply {
                                            putInt(
                                                MediaConstants.CONTENT_STYLE_GROUP_TITLE_HINT,
                                                1
                                            )
                                        }),
                                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                )
                            )
                        }
                    } else {
                        spItem.data.special?.let { specialItem ->
                            add(
                                MediaBrowserCompat.MediaItem(createMediaDesc(
                                        lMediaId = Media.SECTION_SPECIAL + "/" + specialItem.id,
                                        lTitle = specialItem.title,
                                        subtitle = specialItem.subtitle,
                                        icon = specialItem.image.toString()
                                    ),
                                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                )
                            )
                        }
                    }
                }

                // Each recognised feature adds one playable shortcut with a fixed section id.
                // Unknown features add nothing, and a feature listed twice adds its shortcut
                // twice, because the checks are independent ifs.
                uiFeatureList.asIterable().forEach { feat ->
                    if (feat == uiFeatureItem.ATTR_PLAYLIST_MIX) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_RJMIX,
                                    lTitle = appContext.getString(R.string.app_playlist_mix),
                                    subtitle = appContext.getString(R.string.app_rjmix_subtitle),
                                    icon = Uri.parse("android.resource://com.bribevan.androidradio/drawable/img_rjmix")
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    if (feat == uiFeatureItem.ATTR_NEW_MUSIC) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_PLAYLIST_NEWEST,
                                    lTitle = appContext.getString(R.string.app_playlist_latest),
                                    subtitle = appContext.getString(R.string.app_music_latest_subtitle),
                                    icon = Uri.parse("android.resource://com.bribevan.androidradio/drawable/img_latest_music")
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    if (feat == uiFeatureItem.ATTR_callback_Music) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_PLAYLIST_TREND_IRAN,
                                    lTitle = appContext.getString(R.string.app_playlist_iran),
                                    subtitle = appContext.getString(R.string.app_music_iran_subtitle),
                                    icon = Uri.parse("android.resource://com.bribevan.androidradio/drawable/img_music_iran")
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    if (feat == uiFeatureItem.ATTR_callback_TOP20) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_PLAYLIST_TREND_TOP,
                                    lTitle = appContext.getString(R.string.app_playlist_top),
                                    subtitle = appContext.getString(R.string.app_music_top_subtitle),
                                    icon = Uri.parse("android.resource://com.bribevan.androidradio/drawable/img_music_top20")
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    // The two video shortcuts use the app icon drawable id instead of an
                    // android.resource URI.
                    if (feat == uiFeatureItem.ATTR_TOP20Videos) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_PLAYLIST_TREND_VIDEO,
                                    lTitle = appContext.getString(R.string.app_playlist_top_video),
                                    subtitle = appContext.getString(R.string.app_video_top_subtitle),
                                    iconInt = R.drawable.app_icon
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    if (feat == uiFeatureItem.ATTR_FEATURE_VIDEOS) {
                        add(
                            MediaBrowserCompat.MediaItem(
                                createMediaDesc(
                                    lMediaId = Media.SECTION_HOME_VIDEOS,
                                    lTitle = appContext.getString(R.string.app_video_home),
                                    subtitle = appContext.getString(R.string.app_video_home_subtitle),
                                    iconInt = R.drawable.app_icon
                                ), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }
                }
            }
        }

    /**
     * Lists a podcast show as a metadata header followed by one playable item per episode. The
     * show id is the segment after '/' in the part before '|', so "__PODCAST_SHOW_ID__/abc|9"
     * requests show "abc". Each episode's id is parentId|episodeId, and the same string is the key
     * for its sync status.
     */
    suspend fun getPodcastShowById(parentMediaId: String): List<MediaItem> {
        val parentId = parentMediaId.split('|')[0]
        val podcastShowId = parentId.split('/')[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.requestPodcastShow(podcastShowId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<PodcastShow> -> {
                    val mediaItems = arrayListOf<MediaItem>()
                    val podcastShow = result.data
                    val podcastItems = podcastShow.podcasts
                    val podcastShowFollowers = podcastShow.followers
                    // When the followers block says it may be shown, the header carries the
                    // follower count, play count, follow state, perm link and share link.
                    // Otherwise it carries only the share link.
                    val podcastShowBundle = if(podcastShowFollowers.show) {
                        Bundle().apply {
                            putBoolean("com.bribevan.androidradio.ATTR_PODCAST_SHOW_META", true)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS",
                                podcastShowFollowers.count.toString())
                            putString("com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT",
                                podcastShowFollowers.plays)
                            putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING",
                                podcastShowFollowers.following)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcastShow.shareLink)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_ID", podcastShow.permLink)
                        }
                    }else {
                        Bundle().apply { putString("com.bribevan.androidradio.ATTR_SHARE_TEXT",
                            podcastShow.shareLink) }
                    }
                    // The header uses the literal id "metadata" and always comes first, before any
                    // episode.
                    val podcastShowPodcastCastItem = createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = "metadata",
                        title = podcastShow.title,
                        artUri = podcastShow.photo.toUri(),
                        extras = podcastShowBundle
                    )
                    mediaItems.add(podcastShowPodcastCastItem)
                    for(podcast in podcastItems) {
                        val syncStatus = syncedMusicRepository.getSyncStatus(
                            "$parentId|${podcast.id}"
                        )
                        // Only status 2 has a stored sync item to take the art from
                        val synced = if(syncStatus == SyncStatus.STATUS_SYNCED.status) {
                            syncedMusicRepository.get("$parentId|${podcast.id}")
                        }else {
                            null
                        }
                        val podcastItem = createMediaItem(
                            flags = MediaItem.FLAG_PLAYABLE,
                            mediaId = "$parentId|${podcast.id}",
                            title = podcast.title,
                            subtitle = podcast.date,
                            artUri = (synced?.thumbnailUri ?: podcast.thumbnail).toUri(),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE", podcastShow.title)
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK",
                                    podcastShow.permLink)
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_ALBUM_ART_URI",
                                    podcastShow.photo)
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    synced?.photoUri ?: podcast.photo
                                )
                                putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcast.shareLink)
                                // The raw sync status integer is stored on every episode, whatever
                                // its value.
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                            }
                        )
                        mediaItems.add(podcastItem)
                    }
                    mediaItems
                }
            }
        }
    }

    /**
     * A static list of four podcast sections. The segment after '/' in each id is the key
     * getPodcastsSectionItems maps to an API type, so the two lists must change together.
     */
    fun getPodcastsSections(): List<MediaItem> {
        val sectionItems = arrayListOf<MediaItem>()
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_DJ__",
                title = "DJ Mixes"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_POPULAR__",
                title = "Popular"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_TALK__",
                title = "Talk"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_SHOWS__",
                title = "Shows"
            )
        )
        return sectionItems
    }

    /**
     * A static list of four MP3 sections. The segment after '/' is the key that
     * getMp3sSectionItems maps to an API type and queue type.
     */
    fun getMp3sSections(): List<MediaItem> {
        val sectionItems = arrayListOf<MediaItem>()
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_TRENDING__",
                title = "Trending"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_FEATURED__",
                title = "Featured"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_POPULAR__",
                title = "Popular"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_ALBUMS__",
                title = "Albums"
            )
        )
        return sectionItems
    }

    suspend fun getComingSoonItem(parentMediaId: String): List<MediaItem> {
        // Needs a '/' in parentMediaId; the segment after it is the coming-soon id sent to the
        // repository.
        val comingSoonId = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.getComingSoonItem(comingSoonId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<ComingSoonItem> -> {
                    val comingSoonItem = result.data
                    // Returns a single item that reuses parentMediaId as its id. Null fields from
                    // the server become empty strings, and the saved flag defaults to false.
                    listOf(
                        createMediaItem(
                            mediaId = parentMediaId,
                            title = comingSoonItem.artist ?: "",
                            subtitle = comingSoonItem.releaseNote ?: "",
                            artUri = (comingSoonItem.photo ?: "").toUri(),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_SONG_NAME", comingSoonItem.song ?: "")
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_IS_SAVED",
                                    comingSoonItem.saved ?: false
                                )
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Lists the photos of one album; the album id is the segment after '/'. Item ids take the form
     * PHOTOS/albumId|photoId, so album 5 and photo 77 give "PHOTOS/5|77". The thumbnail becomes
     * the art, and the full photo URL travels in the "photo" extra.
     */
    suspend fun getPhoto(mediaId: String): List<MediaItem> {
        val photoId = mediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.requestPhoto(photoId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<List<PhotoInAlbum>> -> {
                    val list = arrayListOf<MediaItem>()
                    for(photoInAlbum in result.data) {
                        list.add(
                            createMediaItem(
                                mediaId = "PHOTOS/$photoId|${photoInAlbum.id}",
                                artUri = photoInAlbum.thumb.toUri(),
                                extras = Bundle().apply {
                                    putString("photo", photoInAlbum.photo)
                                }
                            )
                        )
                    }
                    list
                }
            }
        }
    }

    /**
     * Maps each selfie to a playable item streamed from its hls URI, with user fields that may be
     * null. This method does not switch dispatchers itself.
     */
    suspend fun getSelfies(): List<MediaItem> {
        return when(val result = repository.getSelfies()) {
            is APIResult.Error -> emptyList()
            is APIResult.Success<List<Selfie>> -> {
                result.data.map { selfie ->
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = "__SELFIE_ID__|${selfie.id}",
                        title = selfie.artist,
                        subtitle = selfie.song,
                        mediaUri = selfie.hls.toUri(),
                        artUri = selfie.thumbnail.toUri(),
                        extras = Bundle().apply {
                            putString(
                                "com.bribevan.androidradio.ATTR_STORY_DISPLAY_NAME",
                                selfie.user?.displayName
                            )
                            putString("com.bribevan.androidradio.ATTR_STORY_TITLE", selfie.title)
                            putString("com.bribevan.androidradio.ATTR_STORY_USER_THUMB", selfie.user?.thumbnail)
                            putInt("com.bribevan.androidradio.ATTR_STORY_MP3_ID", selfie.mp3)
                            putBoolean("com.bribevan.androidradio.ATTR_STORY_USER_VERIFIED", selfie.verified)
                            // A selfie counts as liked whenever a vote object is present, whatever
                            // that object contains.
                            putBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", selfie.vote != null)
                            putString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY", selfie.likesPretty)
                            putString("com.bribevan.androidradio.ATTR_STORY_HASH_ID", selfie.hashId)
                            putString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK", selfie.shareLink)
                            putString("com.bribevan.androidradio.ATTR_USER_NAME", selfie.user?.username)
                        }
                    )
                }
            }
        }
    }

    /**
     * getAlbumById uses both constants when it builds track extras.
     */
    companion object {
        private const val MEDIA_ALBUM_ID_PREFIX = "__ALBUM_ID__/"
        private const val MEDIA_EXPLICIT = "com.bribevan.androidradio.ATTR_EXPLICIT"

    }


    /**
     * Flattens each album into a header item with id PHOTOS/id, followed by one item per thumbnail
     * URL. All thumbnail items of an album share the id PHOTOS/id/, so several items in the result
     * carry the same media id. They differ in their icon, and their extras point back to the
     * header through ATTR_ALBUM_ID.
     */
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
            // Parsing stops at the first failure. A bad latitude therefore leaves both values
            // null, while a bad longitude keeps the parsed latitude. A missing extra gives null
            // without throwing.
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
                    // The near and upcoming groups each add a header item with id "EVENTS/" and a
                    // title, followed by their events as EVENTS/id/ tagged NEARME or UPCOMING. An
                    // empty or null group adds nothing, so a response with neither group yields an
                    // empty list.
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
        // The event id is the segment after the first '/', so "EVENTS/31/" requests event "31".
        val eventId = parentMediaId.split('/')[1]
        return when(val result = repository.getEvent(eventId)) {
            is APIResult.Success -> {
                val event = result.data
                // Builds a single detail item with id EVENTS/eventId. Null optional fields become
                // "" and the ticket flag defaults to false, so these extras are never null.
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

    /**
     * Lists an album's tracks from the mp3 request. The id is the segment after '/' in the part
     * before '|', so "__ALBUM_ID__/12|3" requests mp3 12.
     */
    suspend fun getAlbumById(mediaId: String): List<MediaItem> {
        val fullMediaId = mediaId.split('|')[0]
        val id = fullMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            return@withContext when(val result = repository.requestMp3(id)) {
                is APIResult.Success -> {
                    val mp3 = result.data
                    val mediaItemList = mutableListOf<MediaItem>()
                    mp3.albumTracks.forEach {
                        // Each track's id is fullMediaId|trackId, for example "__ALBUM_ID__/12|3".
                        // That string is both the item id and the key used for its sync status.
                        val trackId = "$fullMediaId|${it.id}"
                        val syncStatus = syncedMusicRepository.getSyncStatus(trackId)
                        // the stored item is looked up only for sync status 2
                        val syncedMusic =
                            if (syncStatus == SyncStatus.STATUS_SYNCED.status) syncedMusicRepository.get(trackId)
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

    /**
     * Starts with a Featured Playlists entry, adds My Playlists only when the user is logged in,
     * then adds one entry per mp3 category converted by toMediaItem. An API error yields an empty
     * list with no fixed entries either.
     */
    suspend fun getAutoMp3PlaylistsItems(): List<MediaBrowserCompat.MediaItem> {
        return when (val result = repository.requestPlaylists()) {
            is APIResult.Error -> {
                emptyList()
            }

            is APIResult.Success -> {
                val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                val mp3Categories = result.data.mp3Playlist.categories

                mediaItems.add(
                    createMediaItem(
                        title = "Featured Playlists",
                        mediaId = "__PLAYLISTS_MP3_SECTION_FEATURED__"
                    )
                )

                if (pref.isLoggedIn()) {
                    mediaItems.add(
                        createMediaItem(
                            title = "My Playlists",
                            mediaId = "__SECTION_MY_MP3_PLAYLISTS__"
                        )
                    )
                }

                mp3Categories.forEach {
                    mediaItems.add(it.toMediaItem())
                }

                mediaItems
            }
        }
    }

    suspend fun getPodcastsSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // Maps the section key to an API type and an item kind. Shows become podcast-show items
        // without a sync status. The other sections become podcast items whose status is looked up
        // under __PODCAST_ID__/id.
        val (sectionApiType, jsonType) = when (section) {
            "__PODCASTS_SECTION_POPULAR__" -> Pair("popular", "JSON_TYPE_PODCAST")
            "__PODCASTS_SECTION_TALK__" -> Pair("talk", "JSON_TYPE_PODCAST")
            "__PODCASTS_SECTION_SHOWS__" -> Pair("shows", "JSON_TYPE_PODCAST_SHOW")
            "__PODCASTS_SECTION_DJ__" -> Pair("dj", "JSON_TYPE_PODCAST")
            else -> Pair("", "")
        }

        return withContext(defaultDispatcher) {
            when (val result = repository.requestPodcastsItems(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    // An unknown section sends "" to the repository. Whatever comes back adds no
                    // items, because its jsonType "" matches neither branch.
                    if (jsonType == "JSON_TYPE_PODCAST") {
                        result.data.forEach { relatedMediaItem ->
                            val mediaId = "__PODCAST_ID__/${relatedMediaItem.id}"
                            val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                            mediaItems += createMediaItemFromJsonType(
                                item = relatedMediaItem,
                                mediaIdType = "JSON_TYPE_PODCAST",
                                isSynced = isSynced
                            )
                        }
                    } else if (jsonType == "JSON_TYPE_PODCAST_SHOW") {
                        result.data.forEach { relatedMediaItem ->
                            mediaItems += createMediaItemFromJsonType(
                                item = relatedMediaItem,
                                mediaIdType = "JSON_TYPE_PODCAST_SHOW"
                            )
                        }
                    }

                    mediaItems
                }
            }
        }
    }

    suspend fun getMp3sSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // The Triple gives the API type, item kind and queue type: trending 1, featured 2, popular
        // 3 and albums 0. MP3 sections attach a sync status and the queue type, albums get
        // neither, and an unknown section requests "" and adds nothing.
        val (sectionApiType, jsonType, queueType) = when (section) {
            "__MP3S_SECTION_FEATURED__" -> Triple("featured", "JSON_TYPE_MP3", 2)
            "__MP3S_SECTION_TRENDING__" -> Triple("trending", "JSON_TYPE_MP3", 1)
            "__MP3S_SECTION_POPULAR__" -> Triple("popular", "JSON_TYPE_MP3", 3)
            "__MP3S_SECTION_ALBUMS__" -> Triple("albums", "JSON_TYPE_ALBUM", 0)
            else -> Triple("", "", 0)
        }

        return withContext(defaultDispatcher) {
            when (val result = repository.requestMp3Items(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                    if (jsonType == "JSON_TYPE_MP3") {
                        result.data.forEach { relatedMediaItem ->
                            val mediaId = "__MP3_ID__/${relatedMediaItem.id}"
                            // The sync status is looked up under __MP3_ID__/id, whatever section
                            // the item came from.
                            val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                            mediaItems += relatedMediaItem.toMediaItem(
                                mediaIdType = "JSON_TYPE_MP3",
                                queueType = queueType,
                                isSynced = isSynced
                            )
                        }
                    } else if (jsonType == "JSON_TYPE_ALBUM") {
                        result.data.forEach { relatedMediaItem ->
                            mediaItems += relatedMediaItem.toMediaItem(
                                mediaIdType = "JSON_TYPE_ALBUM"
                            )
                        }
                    }

                    mediaItems
                }
            }
        }
    }

    suspend fun getVideosSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // Queue types are trending 5, featured 6 and popular 7. An unknown section requests ""
        // with queue type 0, and unlike the podcast and MP3 methods every returned item is still
        // mapped.
        val (sectionApiType, queueType) = when (section) {
            "__VIDEOS_SECTION_FEATURED__" -> Pair("featured", 6)
            "__VIDEOS_SECTION_POPULAR__" -> Pair("popular", 7)
            "__VIDEOS_SECTION_TRENDING__" -> Pair("trending", 5)
            else -> Pair("", 0)
        }

        return withContext(defaultDispatcher) {
            when (val result = repository.requestVideoItems(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                    result.data.forEach { relatedMediaItem ->
                        val mediaId = "__VIDEO_ID__/${relatedMediaItem.id}"
                        // Sync status is looked up under __VIDEO_ID__/id and passed with the queue
                        // type to the mapping.
                        val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                        mediaItems += createMediaItemFromJsonType(
                            item = relatedMediaItem,
                            mediaIdType = "JSON_TYPE_VIDEO",
                            queueType = queueType, isSynced = isSynced,
                        )
                    }
                    mediaItems
                }
            }
        }
    }

    // Returns the part of the media id after its first '/'.
    private fun getSection(mediaId: String): String {
        // Throws IndexOutOfBoundsException when mediaId has no '/'. For "a/b/c" it returns "b".
        return mediaId.split("/")[1]
    }

    suspend fun getFeaturedMp3Playlists(): List<MediaBrowserCompat.MediaItem> {
        return when (val result = repository.requestPlaylists()) {
            is APIResult.Error -> {
                emptyList()
            }

            is APIResult.Success -> {
                // Each featured playlist becomes a browsable item under __MP3_PLAYLIST_ID__/id
                // with the fixed subtitle "Featured Playlist". Its extras name the featured
                // playlist type and the featured section id.
                val featuredMp3Playlists = result.data.mp3Playlist.featured
                val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                featuredMp3Playlists.forEach {
                    mediaItems += createMediaItem(
                        title = it.title,
                        mediaId = "__MP3_PLAYLIST_ID__/${it.id}",
                        subTitle = "Featured Playlist",
                        iconUri = Uri.parse(it.thumbnail),
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", it.shareLink)
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it.photo)
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                            putString("com.bribevan.androidradio.ATTR_SECTION_ID", "__PLAYLISTS_MP3_SECTION_FEATURED__")
                        }
                    )
                }
                mediaItems
            }
        }
    }

    suspend fun getMyMp3Playlists(): List<MediaBrowserCompat.MediaItem> {
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // The subtitle is a plural resource chosen and formatted by itemsCount, so
                        // 1 and 3 can select different grammatical forms of the same string.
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
                        // Works like getMyMp3Playlists but reads the video playlists, uses
                        // __VIDEO_PLAYLIST_ID__ ids and also stores the playlist photo as album
                        // art.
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
        val playlistCategory = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // Video playlists are listed from the featured list as a whole
                        for (item in apiResult.data.videoPlaylist.featured) {

                            add(
                                createMediaItem(
                                    mediaId = "__VIDEO_PLAYLIST_ID__/${item.id}",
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

    suspend fun getFeaturedMp3PlaylistsByCategory(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val playlistCategory = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when (val apiResult = repository.requestPlaylists()) {
                is APIResult.Success -> {
                    buildList {
                        // Only playlists of the category whose id, as text, equals the segment
                        // after '/' are listed. When no category matches, the result is an empty
                        // list.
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

    // A dispatcher on which new coroutines can be launched.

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
                    // A response with null items returns a single playable item with id "ERROR",
                    // without a header or tracks.
                    val items: List<RelatedMediaItem> = response.items ?: run {
                        mediaItems.add(
                            createMediaItem(
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                "ERROR"
                            ))
                        return@withContext mediaItems
                    }

                    // The "metadata" header carries the playlist-level fields, and parentMediaId
                    // is stored as the playlist id.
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

                    // Every track's extras repeat the playlist's media id, name, followers, art,
                    // following flag and share text, so each item carries its playlist context.
                    items.forEach { item ->
                        val itemId = "$listId|${item.id}"

                        // a sync status of 2 means the item is synced, so use the synced copy
                        val status = syncedMusicRepository.getSyncStatus(itemId)
                        val syncedItem = if (status == SyncStatus.STATUS_SYNCED.status)
                            syncedMusicRepository.get(itemId)
                        else null

                        // These are passed positionally, so the song becomes the item title and
                        // the artist its subtitle.
                        val album = item.song
                        val title = item.artist
                        // The icon prefers the synced thumbnail over the remote one, while the
                        // album art extra always uses the remote photo.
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
        // getItemIdFromMediaId supplies the id; null items give a header with no tracks.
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

                    // Track ids append to the full parentMediaId. The sync status, however, is
                    // looked up under __VIDEO_ID__/id.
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
                                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", response.title)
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

    /**
     * Applies the same rules as compareMediaItems to queue items, except that ALBUM compares the
     * track strings only. "10" therefore sorts before "2" here, where compareMediaItems would put
     * 2 first.
     */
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

    /**
     * Picks the vote endpoint by media id prefix: mp3-like ids (songs, albums, mp3 playlists,
     * liked mp3s, and My Music songs, artists and albums), videos, podcasts or radio. An empty id
     * or any other prefix returns without a request or callback. Each result shows a toast, and a
     * successful response calls callback(success, liked), where liked means the response holds a
     * vote.
     */
    fun heartItemToggled(mediaId: String, callback: (Boolean, Boolean) -> Unit) {
        Logger.d("heartItemToggled mediaId=$mediaId")
        if (mediaId.isEmpty()) {
            return
        }

        // Check media ID type using pattern matching
        when {
            // The branches are tested in order, so the first list with a matching prefix decides
            // the endpoint.
            mediaId.startsWith("__MP3_ID__") ||
            mediaId.startsWith("__ALBUM_ID__") ||
            mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_MP3S__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") -> {
                // Handle MP3 item
                val mp3Id = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.voteMp3(
                        mp3Id = mp3Id,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Song liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Song disliked", Toast.LENGTH_LONG).show()
                                }

                                // For mp3s the synced copy is updated only when the vote
                                // succeeded. The video and podcast branches update it whenever a
                                // success response arrives.
                                syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }
                            // On APIResult.Error only the toast appears, and callback is not
                            // called.
                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__VIDEO_ID__") ||
            mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_VIDEOS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {
                // Handle video item
                val videoId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.voteVideo(
                        videoId = videoId,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Video liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Video disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }

                            syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)

                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__PODCAST_ID__") ||
            mediaId.startsWith("__PODCAST_SHOW_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_PODCASTS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> {
                // Handle podcast item
                val podcastId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.votePodcast(
                        podcastId = podcastId,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Podcast liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Podcast disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }

                            syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)

                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__RADIO__") -> {
                // Handle radio item
                val radioId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    // Radio votes report through toast and callback only and do not touch the
                    // synced music repository.
                    when (val result = repository.voteRadio(radioId)) {
                        is APIResult.Success -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Song liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Song disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }
                            callback(result.data.success, result.data.vote != null)
                        }
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    fun removePlaylistItem(
        mediaId: String,
        itemId: String,
    ) {
        // Splits the part before '|' into type and playlist id, so "__MP3_PLAYLIST_ID__/9|4" gives
        // type "__MP3_PLAYLIST_ID__" and playlist "9". The request runs without being awaited, and
        // this method ignores its result.
        val itemType = mediaId.split('|')[0].split('/')[0]
        val playlistId = mediaId.split('|')[0].split('/')[1]
        providerScope.launch(context = mainDispatcher) {
            repository.removePlaylistItem(
                itemType,
                playlistId,
                itemId,
            )
        }
    }

    fun reorderPlaylist(
        mediaId: String,
        order: String,
    ) {
        // Parses the id the same way as removePlaylistItem and passes order through untouched,
        // without awaiting or checking the result.
        val itemType = mediaId.split('|')[0].split('/')[0]
        val playlistId = mediaId.split('|')[0].split('/')[1]
        providerScope.launch(context = mainDispatcher) {
            repository.reorderPlaylist(itemType, playlistId, order)
        }
    }

    //****** **** **** ****** Following ****** **** **** ******
    fun followPlaylist(mediaId: String) {
        // The playlist id is the second part of the first segment of the media id
        val playlistId = mediaId.split('#')[0].split('_')[1]
        // The id "x_5#y" gives "5". The outcome is shown only as a toast, and the response's
        // success flag chooses between the followed and could-not messages.
        providerScope.launch(mainDispatcher) {
            when (val result = repository.followPlaylist(playlistId)) {
                is APIResult.Success -> {
                    val message = if (result.data.success) "Playlist followed" else "Could not follow playlist"
                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
                }
                is APIResult.Error -> {
                    Toast.makeText(appContext, "Error following playlist", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    fun unfollowPlaylist(mediaId: String) {
        // The playlist id is the second part of the first segment of the media id
        val playlistId = mediaId.split('#')[0].split('_')[1]
        // Parses the id like followPlaylist and reports the outcome only through a toast.
        providerScope.launch(mainDispatcher) {
            when (val result = repository.unfollowPlaylist(playlistId)) {
                is APIResult.Success -> {
                    val message = if (result.data.success) "Playlist un-followed" else "Could not unfollow playlist"
                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
                }
                is APIResult.Error -> {
                    Toast.makeText(appContext, "Error un-following playlist", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    fun unfollowArtist(artistName: String, callback: (Boolean) -> Unit) {
        // Shows no toast and reports one boolean: the response's success flag, or false on an API
        // error.
        providerScope.launch(mainDispatcher) {
            when (val result = repository.unfollowArtist(artistName)) {
                is APIResult.Success -> {
                    callback(result.data.success)
                }
                is APIResult.Error -> {
                    callback(false)
                }
            }
        }
    }

    fun followArtist(artistName: String, callback: (Boolean) -> Unit) {
        // Mirrors unfollowArtist: callback gets the success flag, or false on an API error.
        providerScope.launch(mainDispatcher) {
            when (val result = repository.followArtist(artistName)) {
                is APIResult.Success -> {
                    callback(result.data.success)
                }
                is APIResult.Error -> {
                    callback(false)
                }
            }
        }
    }

    fun update(mediaId: String, callback: ((MediaSessionCompat.QueueItem) -> Unit)? = null) {
        // The item id comes from the original mediaId. The converted id decides the branch and the
        // key under which a synced copy is refreshed, so "__ALBUM_ID__/12" is handled as
        // "__MP3_ID__/12".
        val currentMediaId = MediaIdConstants.getItemIdFromMediaId(mediaId)
        // Album and playlist entries are plain mp3 entries for lookup and sync purposes.
        val convertedMediaId = mediaId.replace("__ALBUM_ID__", "__MP3_ID__")
            .replace("__MP3_PLAYLIST_ID__", "__MP3_ID__")

        when {
            // Each branch fetches the item again, builds a queue item with queue id 0 and media id
            // currentMediaId|itemId, and passes it to callback. A failed request ends the
            // coroutine before callback runs.
            convertedMediaId.startsWith("__MP3_ID__") ||
                    convertedMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestMp3(currentMediaId)
                    if (response !is APIResult.Success) return@launch
                    val mp3 = response.data
                    // The sync item is looked up under the fetched item's own id, which lets
                    // createQueueItem swap in local files when they exist.
                    val syncItem = syncedMusicRepository.get("__MP3_ID__/${mp3.id}")

                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${mp3.id}",
                        0,
                        syncItem,
                        title = mp3.artist,
                        subtitle = mp3.song,
                        iconUri = mp3.thumbnail,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", mp3.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", mp3.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", mp3.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", mp3.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", mp3.photo)
                            putString("com.bribevan.androidradio.ATTR_MP3_LINK_URL", mp3.lqLink)
                        }
                    ))

                    // Only items already synced under the converted id get their stored copy
                    // refreshed with the fresh server data.
                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, mp3)
                    }
                }
            }

            convertedMediaId.startsWith("__PODCAST_ID__") ||
                    convertedMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestPodcast(currentMediaId)
                    if (response !is APIResult.Success) return@launch
                    val podcast = response.data
                    val syncItem = syncedMusicRepository.get("__PODCAST_ID__/${podcast.id}")

                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${podcast.id}",
                        0,
                        syncItem,
                        title = podcast.title,
                        subtitle = podcast.date,
                        iconUri = podcast.thumbnail,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", podcast.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", podcast.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcast.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", podcast.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", podcast.photo)
                        }
                    ))

                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, podcast)
                    }
                }
            }

            // The video branch tests the original mediaId; the replacements above touch only album
            // and mp3 playlist prefixes.
            mediaId.startsWith("__VIDEO_ID__") ||
                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestVideo(currentMediaId)
                    if (response !is APIResult.Success) return@launch
                    val video = response.data
                    val syncItem = syncedMusicRepository.get("__VIDEO_ID__/${video.id}")

                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${video.id}",
                        0,
                        syncItem,
                        title = video.artist,
                        subtitle = video.song,
                        mediaUri = Uri.parse(video.hls),
                        iconUri = video.photo,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", video.link)
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", video.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", video.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", video.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", video.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", video.photo)
                        }
                    ))

                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, video)
                    }
                }
            }
        }
    }

    /**
     * This callback variant builds the metadata on defaultDispatcher, delivers it on
     * mainDispatcher and passes rating on as onlyLike. If createMediaMetadataTask throws, for
     * example for a missing sync item, the coroutine ends and callback is never called.
     */
    fun createMediaMetadata(
        mediaId: String,
        duration: Long,
        playlistName: String?,
        playListIcon: String?,
        partial: Boolean,
        rating: Boolean?,
        callback: (mediaMetadata: MediaMetadataCompat) -> Unit
    ) {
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
     * This suspending variant returns the metadata directly and lets exceptions reach the caller.
     * It leaves onlyLike null, so the only-like flag is written as off.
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

    /**
     * Resolves a free-text query to an mp3 playlist media id and passes it to callback. If the
     * playlists request fails, callback is never called.
     */
    fun findMp3Playlist(query: String, callback: (String) -> Unit) {
        providerScope.launch(mainDispatcher) {
            val result = repository.requestPlaylists()
            if (result is APIResult.Success) {
                // The query is lowercased with Locale.US and split on '-' and whitespace, so
                // "top-weekly hits" becomes top, weekly and hits.
                val queries =
                    ArrayList(query.lowercase(Locale.US).split(Regex("[-\\s]")))
                // If no category holds any playlist, this default is returned unchanged.
                var id = "__MP3_PLAYLIST_ID__/topmonth"
                var bestScore = Int.MAX_VALUE

                // Queries mentioning "top" map straight to one of the top playlists
                if (queries.indexOf("top") >= 0) {
                    // Month wins over week when both appear, and "top" with neither gives
                    // topalltime. For example, "top weekly" yields topweek.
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
                        // The score is the size of the symmetric difference between the query
                        // words and the title words. The query "chill mix" scores 2 against "chill
                        // hits" (mix and hits) and 0 against "chill mix". Only a strictly lower
                        // score replaces the best, so ties keep the earlier playlist.
                        val score = CollectionUtils.disjunction(queries, words).size
                        if (score < bestScore) {
                            bestScore = score
                            id = "__MP3_PLAYLIST_ID__/$playlistId"
                        }
                    }
                }

                callback(id)
            }
        }
    }

    /**
     * Builds session metadata on Dispatchers.IO from the sync item the repository finds for
     * mediaId. It throws IllegalStateException when none exists, before the trace section is
     * opened.
     */
    private suspend fun createMediaMetadataTask(appMediaInfo: AppMediaInfo): MediaMetadataCompat = withContext(
        Dispatchers.IO
    ) {
        // Wraps the work after the sync item lookup so it shows as one section in systrace. The
        // section ends just before the return.
        val mediaId = appMediaInfo.mediaId
        val duration = appMediaInfo.duration
        val playlistName = appMediaInfo.playlistName
        val playListIcon = appMediaInfo.playListIcon
        val partial = appMediaInfo.partial
        val syncItem = repository.findSyncItemById(mediaId)

        if (syncItem == null) {
            throw IllegalStateException("Sync item not found for $mediaId")
        }
        Trace.beginSection("CreateMediaMetadataTask")


            val metadata = try {
                // A failure converting the sync item closes the trace section before rethrowing,
                // so every beginSection is matched by an endSection.
                syncItem.toMusicMetadata()
            } catch (e: Exception) {
                Trace.endSection()
                throw e
            }
            val builder = MediaMetadataCompat.Builder()


            // Full metadata gets a display icon URI built from the tags. Artist "A" and album "B"
            // give the encoded text "A - B". With no artist tag only the album tag is used, and
            // AUTO_ART_PLAYLIST_SHUFFLE stands in for a missing album tag.
            if (!partial) {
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
            // For ids other than METADATA_VAL_ID_ALL, compared case-insensitively, the track
            // source is marked unknown when no playlist icon is given, and the item is marked as
            // not processed.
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
            // Partial metadata takes its display title and subtitle from the sync item's tags.
            // Full metadata uses the playlist name as its subtitle. Each missing value becomes
            // "Unknown".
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
            // The standard title, artist, album artist and album keys are written only when the
            // tag has text.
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
            // The album art key is written only when the thumbnail URI's text is not blank.
            if (metadata.thumbnailUri != null) {
                val album = metadata.thumbnailUri.toString()
                if (album.isNotBlank()) builder.putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, album
                )
            }
            // A non-positive duration from the sync item falls back to the duration passed in; a
            // stored 0 ms, for example, uses the caller's value.
            if (metadata.duration > 0) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.duration)
            } else {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            }
            // Only an explicit true turns the only-like flag on; null and false both write the off
            // value.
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
     * Builds a QueueItem from remote fields, then lets a synced item replace the media URI, icon
     * and large photo with local file URIs when those files exist. Extras are set only when a
     * bundle is passed. The large photo, sync status, playlist name and playlist art are written
     * into that caller's bundle, which is modified in place.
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
                // Each local path is checked with File.exists, so a missing local file keeps the
                // remote URI. A malformed URI stops the remaining overrides through the catch
                // below.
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
                // The playlist art extra reuses the iconUri argument, the remote icon string, even
                // when a local thumbnail replaced the icon above.
                extras.putString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", iconUri
                )
            }
            description.setExtras(extras)
        }

        return MediaSessionCompat.QueueItem(description.build(), queueId.toLong())
    }
}
