package com.bribevan.androidradio.backend

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.session.MediaSessionCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.model.HomeBrowseSpecialItems
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.dagger.AppScope
import com.bribevan.androidradio.dagger.DefaultDispatcher
import com.bribevan.androidradio.dagger.MainDispatcher
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.Logger
import com.bribevan.domain.usecase.GetLikedPodcasts
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.GetLikedVideos
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.RecentlyPlayedUseCase
import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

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

    /**
     * These values are resolved through Koin only on first access, so a missing definition fails
     * there and not at construction.
     */
    internal val playlistsUseCase: PlaylistsUseCase by inject()

    internal val recentPlayedUseCase: RecentlyPlayedUseCase by inject()

    internal val getLikedVideos: GetLikedVideos by inject()

    internal val getLikedPodcasts: GetLikedPodcasts by inject()
    internal val getLikedSongs: GetLikedSongs by inject()

    /**
     * The request manager is tied to the application context, not to any screen lifecycle.
     */
    internal val glide: RequestManager = Glide.with(appContext)

    /**
     * Loads the child items of [parentMediaId] and passes them to [callback].
     */
    fun getMediaItems(parentMediaId: String, callback: (List<MediaBrowserCompat.MediaItem>) -> Unit, options: Bundle? = null) {
        // Returns at once. The result goes to the callback later, on the main dispatcher.
        providerScope.launch(context = mainDispatcher) {
            val retVal = when (parentMediaId) {
                MediaConstants.MEDIA_ID_ROOT -> {
                    // Wait for the synced media when a head unit forces a sync, otherwise sync the cached playlists
                    if (options != null && options.getBoolean(Media.ForceSyncHeadUnit, false)) {
                        // Suspends until an emission with loading false arrives. If loading never
                        // clears, the callback for the root is never called.
                        playlistsUseCase.getSyncedMediaFlow().filter { !it.loading }.first { !it.loading }
                    } else {
                        playlistsUseCase.execute(PlaylistsUseCase.Params(playlistsUseCase.getPlaylistsFlow()))
                    }

                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    // The root sections depend on options. Null options give MP3s, RJ mix,
                    // Podcasts, Home and Browse. Options with media-style sectioning give MP3s,
                    // Playlists and Podcasts. Other non-null options give only Podcasts.
                    if (options == null || options.useMediaStyleSectioning)
                        mediaItems.add(createMediaItem(flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_MP3S, title = appContext.getString(R.string.app_mp3s)))

                    if (options != null) {
                        if (options.useMediaStyleSectioning) {
                            mediaItems.add(
                                createMediaItem(
                                    flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                                    mediaId = Media.AUTO_SECTION_PLAYLISTS_MP3,
                                    title = appContext.getString(R.string.app_playlists)
                                )
                            )
                        }
                    } else { //for general cases when the options are not specific
                        mediaItems.add(createMediaItem(flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_RJMIX, title = appContext.getString(R.string.app_playlist_mix)))
                    }

                    mediaItems.add(createMediaItem(flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_PODCASTS, title = appContext.getString(R.string.app_podcasts)))

                    if (options == null) {
                        mediaItems.add(createMediaItem(flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_HOME, title = appContext.getString(R.string.app_home)))
                        mediaItems.add(createMediaItem(flag = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, mediaId = Media.SECTION_BROWSE, title = appContext.getString(R.string.app_browse)))
                    }

                    mediaItems

                }

                MediaConstants.MEDIA_ID_LIKED_SONGS -> {
                    Logger.d("RJMediaProvider: getMediaItems: mediaId is MEDIA_ID_LIKED_SONGS")
                    //for SONGS (Check results from cache and continue from there)
                    val intermedTest = getLikedSongs.getFlow()
                    // Reads only what the flow has already cached and never waits for it. If
                    // nothing has been emitted yet, the result is null, only an error is logged,
                    // and the callback gets an empty list.
                    val intermedResult = intermedTest.replayCache.lastOrNull()
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    if (intermedResult == null) {
                        Logger.e("RJMediaProvider: MEDIA_ID_LIKED_SONGS is NULL")
                    }

                    // Media ids are list positions (0, 1, 2...), so an id points to the right
                    // track only while the cached liked list keeps the same order. A track with no
                    // mp3 falls back to its media id as the url.
                    intermedResult?.tracks?.forEachIndexed { idx, track->
                        val iconURL: Any? = if (track.image.isNotEmpty())
                            "https://media.example/song_photos/sm/${track.image}"
                        else
                            //Consider any unknown state
                            null


                        //for 'stable' handle usability
                        val content = Bundle()
                        // Both browsable and playable children of this item get the list-item
                        // style hint.
                        content.putInt(Media.CONTENT_STYLE_BROWSABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)
                        content.putInt(Media.CONTENT_STYLE_PLAYABLE, Media.CONTENT_STYLE_LIST_ITEM_HINT_VALUE)

                        mediaItems.add(
                            createMediaItem(
                                flag = MediaItem.FLAG_PLAYABLE,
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
                    val intermedResult = intermedTest.replayCache.lastOrNull()
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    if (intermedResult == null) {
                        Logger.e("RJMediaProvider: MEDIA_ID_LIKED_PODCASTS is NULL")
                    }

                    // Unlike songs, the podcast image goes in as the icon unchanged, with no path
                    // prefix. The media id serves as both the id and the url.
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
                                flag = MediaItem.FLAG_PLAYABLE,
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
                    // The order of this list is the order the sub-sections are shown in.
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

                // Flag 0 makes these entries neither browsable nor playable. Only their extras,
                // where present, set the search mode.
                Media.SECTION_MP3S_QUERY_GUIDE -> {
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

                // The favourites entry is marked playable, not browsable.
                Media.SECTION_PODCASTS -> { listOf(
                    MediaBrowserCompat.MediaItem(
                        createMediaDesc(
                        lMediaId = MediaConstants.MEDIA_ID_LIKED_PODCASTS,
                        lTitle = appContext.getString(R.string.media_title_favorited)
                    ), MediaItem.FLAG_PLAYABLE
                    )
                ) }

                //Home Browse
                Media.SECTION_HOME -> { getHomeItems() }
                Media.SECTION_BROWSE -> { getBrowseItems() }


                //any other parent id is a special item id
                else -> {
                    getSpecialItems(parentMediaId)
                }

            }

            // The callback runs once, after the matching branch finishes. If a branch throws, the
            // coroutine fails and the callback is not called.
            callback(retVal)
        }
    }

    /**
     * Built synchronously with literal ids. getMediaItems gives these children only if the ids
     * equal the Media constants it matches on.
     */
    fun getAutoItems(): List<MediaBrowserCompat.MediaItem> {
        return mutableListOf<MediaBrowserCompat.MediaItem>().apply {
            add(createMediaItem(mediaId = "__SECTION_MP3S__", title = "MP3s"))
            add(createMediaItem(mediaId = "__AUTO_SECTION_PLAYLISTS_MP3__", title = "Playlists"))
            add(createMediaItem(mediaId = "__SECTION_PODCASTS__", title = "Podcasts"))
        }
    }

    fun getPlayingQueueById(
        mediaId: String,
        artist: String?,
        queueType: Int,
        callback: (List<MediaSessionCompat.QueueItem>) -> Unit
    ) {
        Logger.d("RJMediaProvider - getPlayingQueueById: mediaId=$mediaId artist=$artist queueType=$queueType")

        // Both preferences are read once, before the launch, so every item in one queue uses the
        // same sync setting and quality.
        val showSyncedMusic = pref.showJustSynced
        val qualityType = pref.mediaSyncQuality

        providerScope.launch(defaultDispatcher) {
            val list = withContext(defaultDispatcher) {
                // A null artist, or a null result for it, gives an empty list. The callback still
                // runs with an empty queue.
                artist?.let { repository.getArtist(it) } ?: listOf()
            }

            // Each queue item's id is its position in the artist list. The title shows the synced
            // state only when just-synced music is shown, and otherwise falls back to "Unknown"
            // for a null title.
            val callbackList = mutableListOf<MediaSessionCompat.QueueItem>().apply {
                list.forEachIndexed { index, song ->
                    val songExists =
                        syncedMusicRepository.musicExists(song.mp3, song.video?.quality?.toString(), qualityType, showSyncedMusic, syncedMusicRepository.syncedMusicList)

                    val title = if (showSyncedMusic) song.getSyncedTitle(songExists) else (song.title ?: "Unknown")

                    this.add(
                        MediaSessionCompat.QueueItem(
                            createMediaDesc(
                                lMediaId = songExists.toString(),
                                lTitle = title,
                                subtitle = artistTitle(song.artist, song.artistFa, showSyncedMusic),
                                icon = song.image
                            ), index.toLong()
                        )
                    )
                }
            }

            // Unlike getMediaItems, this callback runs on the default dispatcher, not the main
            // one.
            callback(callbackList)
        }
    }

    // = Push-Notification ====================================================================================================================================

    //CON: musicPush, artistPush, artistsEmail, eventsPush
    internal suspend fun getNotificationSettings(): List<MediaBrowserCompat.MediaItem> {
        // On error the list is empty. On success one item carries all four notification flags in
        // its extras under fixed keys, which readers must match exactly.
        return when (val apiResult = repository.getUserNotificationSettings()) {
            is APIResult.Success -> {
                val userSettings = apiResult.data

                val extra = Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION", userSettings.musicPush)
                    putBoolean("com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION", userSettings.artistPush)
                    putBoolean("com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION", userSettings.artistsEmail)
                    putBoolean("com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION", userSettings.eventsPush)
                }

                listOf(createMediaItem(mediaId = "__NOTIFICATION_SETTINGS__", options = extra))
            }
            is APIResult.Error -> emptyList()
        }
    }

    // = Home/Browse ==========================================================================================================================================
    internal suspend fun getHomeItems(): List<MediaBrowserCompat.MediaItem> {
        // The home response is cached before the list is built. On error nothing is cached and the
        // list is empty. Only home includes recently played items.
        return when (val requestHome = repository.requestHomeItems()) {
            is APIResult.Success -> requestHome.data.let { home ->
                pref.setHomeCached(home)
                getHomeBrowseOrSpecialItems(home, true)
            }
            is APIResult.Error -> emptyList()
        }
    }

    internal suspend fun getBrowseItems(): List<MediaBrowserCompat.MediaItem> {
        // The browse response is cached before the list is built. On error the list is empty.
        return when (val requestBrowse = repository.requestBrowseItems()) {
            is APIResult.Success -> requestBrowse.data.let { browse ->
                pref.setBrowseCached(browse)
                getHomeBrowseOrSpecialItems(browse)
            }
            is APIResult.Error -> emptyList()
        }
    }

    /**
     * Expects the id in the form "prefix/id" and uses only the part after the first '/', so
     * "prefix/42" and "prefix/42/x" both request "42". An id with no '/' makes index 1 out of
     * range and throws. Ids from both the album and the plain special branches below reach this,
     * so equal ids fetch the same request.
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
     * The output order is the recently played header and items (home only), then the special
     * items, then the feature tiles.
     */
    private suspend fun getHomeBrowseOrSpecialItems(homeBrowseSpecialItems: HomeBrowseSpecialItems, getRecentlyPlayed: Boolean = false): List<MediaBrowserCompat.MediaItem> =
        withContext(context = defaultDispatcher) {
            mutableListOf<MediaBrowserCompat.MediaItem>().apply {
                if (getRecentlyPlayed) {
                    recentPlayedUseCase.execute(Unit).forEach { recent ->
                        add(
                            MediaBrowserCompat.MediaItem(
                                createRecentMediaDesc(recent),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    }

                    // The header copies the last recently played item, then goes in at index 0.
                    // With three recent items the list becomes [header, r1, r2, r3], and the
                    // header shares r3's media id but is browsable instead of playable. A null
                    // title or subtitle becomes the text "null" through toString().
                    if (isNotEmpty()) {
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
                                        // The item's description text is used as a bundle key with
                                        // a null value.
                                        putString(latestItem.description.description.toString(), null)
                                    }
                                ),
                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                            )
                        )
                    }
                }

                // Double-header items become album sections with a group title hint. All others
                // become plain special sections. Entries whose special data is null add nothing.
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

                // Tiles follow the order of uiFeatureList. A feature that no branch matches adds
                // nothing.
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

                    // The video tiles use the app icon drawable rather than a resource Uri.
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
}
