/*
 * Turns a media id and the caller's flags into the list of MediaMetadataCompat items that becomes
 * the now-playing queue, paired with a flag telling whether playback starts from the queue's first
 * track. invoke tries its sources in a fixed order: the cached last-played queue, video ids, the
 * make-mix queue, mp3 sections, the artist page, and then the id's prefix, which selects the
 * album, mp3, podcast, podcast show, mp3 playlist or My Music builder. Each builder reads the
 * backend repository or local stores and looks up download and library state item by item. It tags
 * each item with suggestion and queue-source attributes and mirrors the metadata bundle into the
 * description extras. resolveForQueue reuses the My Music, album and mp3 builders to expand a list
 * of ids into one flat queue.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.media.GetLastPlayedMediaItemPlaylist
import com.bribevan.androidradio.media.NowPlayingPlaylistItem
import com.bribevan.androidradio.media.extensions.fromCachedPlaylist
import com.bribevan.androidradio.media.extensions.fromDownloadedMusicItem
import com.bribevan.androidradio.media.extensions.fromMusic
import com.bribevan.androidradio.media.extensions.fromRelatedMusic
import com.bribevan.androidradio.media.library.tree.MediaContentLibraryTree
import com.bribevan.androidradio.media.util.MediaItemsSortType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.androidradio.media.util.sortMediaMetadataItems
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.data.storage.MakeMixLocalStorage
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.first

/**
 * Prefix of My Music ids as tested in resolveForQueue; invoke and getMyMusicQueue match the same
 * text written out, so a change here must be made there too.
 */
private const val MY_MUSIC_POPULATE_MEDIA_ID_PREFIX = "__SECTION_MY_MUSIC__"

/**
 * Id prefix given to mp3-section items in getQueueForMp3Section; invoke and getQueueForArtist test
 * the same text written out as a literal.
 */
private const val MP3_ID_PREFIX = "__MP3_ID__"

/**
 * getMp3Section maps queue types 1, 2 and 3 to the trending, featured and popular sections, but
 * invoke tests the same numbers as literals, so these values and that check must change together.
 */
private const val QUEUE_TYPE_TRENDING = 1

private const val QUEUE_TYPE_FEATURED = 2

private const val QUEUE_TYPE_POPULAR = 3

/**
 * Metadata key for the suggested flag; every builder here writes 0 under it, through this constant
 * or through the same text written out.
 */
private const val ATTR_IS_SUGGESTED = "com.bribevan.androidradio.ATTR_IS_SUGGESTED"

/**
 * Metadata key holding the QueueSourceType code of an item's queue; buildLastPlayedQueue does not
 * write it itself.
 */
private const val ATTR_QUEUE_SOURCE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE"

/**
 * Holds only injected collaborators and a date format, so each call builds a fresh queue from
 * current repository and preference values; dateFormat is used only when sortMediaMetadataItems
 * orders the My Music and liked-songs queues.
 */
internal class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val artistPageLocalStorage: ArtistPageLocalStorage,
    private val getLikedSongs: GetLikedSongs,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val playlistsUseCase: PlaylistsUseCase,
    private val podcastsRepository: PodcastsRepository,
    private val mp3sRepository: Mp3sRepository,
    private val shufflePlaylist: ShufflePlaylist,
    private val getLastPlayedMediaItemPlaylist: GetLastPlayedMediaItemPlaylist,
    private val getVideoQueue: GetVideoQueue,
    private val networkRepository: NetworkRepository,
    private val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val makeMixLocalStorage: MakeMixLocalStorage,
    private val dateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssz",
        Locale.US
    )
) {
    /**
     * Builds a now-playing playlist from a media id and optional queue type or artist.
     *
     * This function also returns whether playback should start from the first track.
     */
    suspend operator fun invoke(
        mediaId: String,
        queueType: Int,
        artist: String?,
        fromMyMusic: Boolean,
        shuffle: Boolean,
        fromArtistPage: Boolean,
        isFromLastPlayedItem: Boolean,
    ): Pair<Boolean, List<MediaMetadataCompat>?> {
        // Debug trace of the request: the message is sent only when firstAcceptingSink returns a
        // sink for the local destination, and the same iterator is then passed on to sendToSinks
        // with it.
        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, "BuildNowPlayingPlaylist")
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                "BuildNowPlayingPlaylist",
                "BuildNowPlayingPlaylist mediaID=`$mediaId`, queueType=`$queueType`, artist=`$artist`",
                null
            )
        }
        // The cached last-played queue beats every other source; when it cannot be rebuilt, the
        // call repeats once with isFromLastPlayedItem false, so the normal dispatch below runs and
        // the recursion cannot go deeper.
        if (isFromLastPlayedItem) {
            val lastPlayedList = buildLastPlayedQueue(getLastPlayedMediaItemPlaylist())
            if (lastPlayedList != null) {
                // For a restored queue the start flag is simply the shuffle flag.
                return shuffle to lastPlayedList
            } else {
                return invoke(
                    mediaId = mediaId,
                    queueType = queueType,
                    artist = artist,
                    fromMyMusic = fromMyMusic,
                    shuffle = shuffle,
                    fromArtistPage = fromArtistPage,
                    isFromLastPlayedItem = false,
                )
            }
        }
        // Video ids are tested before queueType, so a video id sent with queue type 1, 2, 3 or 10
        // still gets a video queue.
        if (mediaId.isVideoOrVideoPlaylist()) {
            // GetVideoQueue receives the parent part of the id from MediaContentLibraryTree plus
            // every caller flag, and decides shuffling and its own start hint itself.
            val videoQueue = getVideoQueue.invoke(
                MediaContentLibraryTree.extractParentMediaId(mediaId),
                artist,
                queueType,
                shuffle,
                fromArtistPage,
                fromMyMusic,
            )

            // Starts from the first track when the video builder asks for it, or when the id is a
            // video playlist with no '|' part, e.g. a bare playlist id; the queue is returned as a
            // mutable copy.
            return (videoQueue.shouldStartFromFirstTrack
                    || (MediaContentLibraryTree.isVideoPlaylist(mediaId) && !mediaId.contains('|'))) to videoQueue.queue.toMutableList()
        }

        // make-mix queue
        if (queueType == 10) {
            // The make-mix queue is neither shuffled here nor started from the first track, and
            // getMakeMixQueue never returns null.
            return false to getMakeMixQueue(mediaId)
        }

        // queue types backed by an mp3 section
        if (queueType == 1 || queueType == 2 || queueType == 3) {
            // Only types 1 to 3 reach this, and getMp3Section maps each to a section name; a null
            // name would end the call with a null queue. Example: queueType 2 gives "featured",
            // which getQueueForMp3Section tags FEATURED.
            val mp3Section = getMp3Section(queueType) ?: return shuffle to null
            val queue = getQueueForMp3Section(mp3Section)?.toMutableList()

            // A failed section request gives a null queue, which skips shuffling and is returned
            // as it is.
            if (queue != null && shuffle) {
                shufflePlaylist(queue) { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
            }

            return shuffle to queue
        }

        // Checked before the prefix dispatch, so a track started from an artist page gets that
        // artist's whole list even when its id has a prefix the dispatch below would match;
        // without an artist name the prefix decides.
        if (fromArtistPage && artist != null) {
            return run {
                val queue = getQueueForArtist(artist, mediaId, fromMyMusic)?.toMutableList()
                if (queue != null && shuffle) {
                    // shufflePlaylist gets the mutable copy and a lambda returning each item's
                    // media id; its result is not used, so the queue returned is that same list.
                    shufflePlaylist(queue) { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to queue
            }
        }

        // No prefix below starts with another one, so the branch order does not change the
        // outcome; an id matching none gets a null queue.
        return when {
            // Single-mp3 queues always report true for the start flag, shuffled or not.
            mediaId.startsWith("__MP3_ID__") -> getMp3Queue(mediaId)?.toMutableList().let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                true to it
            }
            // The album builder reads the song id from the media id and queues that song's album
            // tracks; the start flag follows shuffle.
            mediaId.startsWith("__ALBUM_ID__") -> getAlbumQueue(mediaId)?.toMutableList().let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to it
            }
            mediaId.startsWith("__PODCAST_ID__") -> {
                // Queue type 8 tags the podcast queue TRENDING and 9 tags it FEATURED; any other
                // value, e.g. 0, gives RELATED.
                val queueSourceType = when (queueType) {
                    8 -> QueueSourceType.TRENDING
                    9 -> QueueSourceType.FEATURED
                    else -> QueueSourceType.RELATED
                }
                // Podcast queues, like single mp3s, always report true for the start flag.
                getPodcastQueue(mediaId, queueSourceType)?.toMutableList().let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    true to it
                }
            }
            // Podcast show queues take their start flag from shuffle.
            mediaId.startsWith("__PODCAST_SHOW_ID__") ->
                getPodcastShowQueue(mediaId)?.toMutableList().let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    shuffle to it
                }
            mediaId.startsWith("__MP3_PLAYLIST_ID__") -> {
                getMP3PlaylistQueue(mediaId)?.toMutableList().let {
                    if (it != null && shuffle) {
                        shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                    }
                    // Start from the top when shuffled or when the id names the playlist alone.
                    // Example: "__MP3_PLAYLIST_ID__/55" gives true, while
                    // "__MP3_PLAYLIST_ID__/55|12" unshuffled gives false.
                    val start = if (shuffle || !mediaId.contains('|')) {
                        // start with the whole list
                        true
                    } else {
                        false
                    }
                    start to it
                }
            }
            // My Music section queues take their start flag from shuffle; sorting inside
            // getMyMusicQueue happens before any shuffle here.
            mediaId.startsWith("__SECTION_MY_MUSIC__") -> getMyMusicQueue(mediaId)?.toMutableList().let {
                if (it != null && shuffle) {
                    shufflePlaylist(it) { item -> item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
                }
                shuffle to it
            }
            else -> shuffle to null
        }
    }

    /**
     * Expands each id into its own queue and appends them in input order, so an album id adds all
     * its tracks while an mp3 id adds what getMp3Queue builds. Ids whose builder returns null add
     * nothing, and an empty input gives an empty list. Unlike invoke, nothing is shuffled and no
     * start flag is produced.
     */
    suspend fun resolveForQueue(mediaIds: List<String>): List<MediaMetadataCompat> {
        val queue: MutableList<MediaMetadataCompat> = mutableListOf()

        for (mediaId in mediaIds) {
            val result = when {
                // A my-music id that is not an album falls through to the mp3 branch, and this
                // check must stay before the album check.
                mediaId.startsWith(MY_MUSIC_POPULATE_MEDIA_ID_PREFIX) && isAlbum(mediaId) ->
                    getMyMusicQueue(mediaId)

                // An album's song ("__ALBUM_ID__/7|42") goes to the mp3 branch: it is queued alone.
                isAlbum(mediaId) -> getAlbumQueue(mediaId)

                else -> getMp3Queue(mediaId)

            } ?: listOf()

            // Duplicates are kept: two ids that resolve to the same track add it twice.
            queue.addAll(result)
        }

        return queue
    }

    /**
     * The section name doubles as the request key for repo.requestMp3Items; through invoke it is
     * always one of the three names, so UNKNOWN is reached only from other input. A failed request
     * yields null rather than an empty list.
     */
    private suspend fun getQueueForMp3Section(mediaId: String): List<MediaMetadataCompat>? {
        val queueSourceType = when (mediaId) {
            "popular" -> QueueSourceType.POPULAR
            "featured" -> QueueSourceType.FEATURED
            "trending" -> QueueSourceType.TRENDING
            else -> QueueSourceType.UNKNOWN
        }

        return when (val mp3Data = repo.requestMp3Items(mediaId, 0)) {
            is APIResult.Error -> null
            is APIResult.Success -> mp3Data.data.map {
                // The download record is looked up only when downloads are accessible; otherwise
                // the item is built as not downloaded.
                val item = if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(it.id, DownloadedLibraryRepository.ItemType.Mp3) else null
                val isAddedToMyMusic = myMusicLibraryRepository.isAddedToLibrary(it.id, MyMusicLibraryRepository.ItemType.Mp3)

                // Items get MP3_ID_PREFIX, so their ids match the mp3 branch of invoke and the mp3
                // path of resolveForQueue.
                MediaMetadataCompat.Builder()
                    .fromRelatedItem(resolveMediaUrl = resolveMediaUrl, mediaIdPrefix = MP3_ID_PREFIX, item = it, downloadedItem = item, isAddedToLibrary = isAddedToMyMusic)
                    .putLong(ATTR_IS_SUGGESTED, 0L)
                    .putLong(ATTR_QUEUE_SOURCE_TYPE, queueSourceType.code)
                    .build()
                    .also {
                        // Copies every metadata key, including the two set above, into the
                        // description extras, so readers that see only the MediaDescriptionCompat
                        // still get them; the ?. skips the copy when the description has no extras
                        // bundle.
                        it.description.extras?.putAll(it.bundle)
                    }
            }
        }
    }

    /**
     * Maps the three mp3-section queue types to the section names that getQueueForMp3Section
     * requests and turns into QueueSourceType values.
     */
    private fun getMp3Section(queueType: Int): String? {
        return when (queueType) {
            QUEUE_TYPE_TRENDING -> {
                "trending"
            }
            QUEUE_TYPE_FEATURED -> {
                "featured"
            }
            QUEUE_TYPE_POPULAR -> {
                "popular"
            }
            else -> {
                // Any other type is logged at error level to local and remote destinations and
                // gives null.
                val priority = LogPriority.Error
                val destination = LogDestination.LocalAndRemote
                val iterator = LogSinks.sinks.iterator()
                val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, "BuildNowPlayingPlaylist")
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, destination, priority, "BuildNowPlayingPlaylist",
                        "Unsupported queueType=$queueType, cannot find mp3 section", null
                    )
                }
                null
            }
        }
    }

            // Builds the queue for an MP3 playlist, from the local copy when there is one,
            // otherwise from the backend.
            private suspend fun getMP3PlaylistQueue(mediaId: String): List<MediaMetadataCompat>? {
                // The part before '|' names the playlist, and its second '/' segment is the
                // playlist id. Example: "__MP3_PLAYLIST_ID__/55|12" gives "__MP3_PLAYLIST_ID__/55"
                // and then "55"; the part must contain a '/' for the [1] index.
                val mediaParts = mediaId.split("|").toTypedArray()
                val platformUrl = mediaParts[0]

                val playlistId = platformUrl.split("/").toTypedArray()[1]
                val queue = ArrayList<MediaMetadataCompat>()

                // A locally stored playlist takes precedence; the backend is asked only when
                // getMyMp3Playlist returns null.
                val db = playlistsUseCase.getMyMp3Playlist(playlistId)
                if (db != null) {
                    val buildSinks = LogSinks.sinks.iterator()
                    val buildSink = Log.firstAcceptingSink(
                        buildSinks,
                        LogDestination.Local,
                        LogPriority.Debug,
                        "BuildNowPlayingPlaylist",
                    )
                    if (buildSink != null) {
                        Log.sendToSinks(
                            buildSink,
                            buildSinks,
                            LogDestination.Local,
                            LogPriority.Debug,
                            "BuildNowPlayingPlaylist",
                            "Build queue items from db playlist with ${db.playlist.itemsCount} tracks",
                            null,
                        )
                    }
                    // Items keep their stored order; a stored playlist with no items yields an
                    // empty list, not null.
                    for (item in db.items) {
                        val downloaded = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                item.id.toInt(),
                                DownloadedLibraryRepository.ItemType.Mp3,
                            )
                        } else {
                            null
                        }

                        // Downloaded tracks are built from the download record and the rest from
                        // the stored playlist item; both carry the playlist's thumbnail and title,
                        // and only the downloaded form also receives the playlist id. Both are
                        // tagged PLAYLIST.
                        val b = if (downloaded != null) {
                            fromDownloadedMusic(
                                MediaMetadataCompat.Builder(),
                                resolveMediaUrl,
                                "${item.id}",
                                downloaded,
                                db.playlist.thumbnail,
                                db.playlist.title,
                                db.playlist.id,
                            ).apply {
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.PLAYLIST.code.toLong(),
                                )
                            }
                        } else {
                            fromPlaylistItem(
                                MediaMetadataCompat.Builder(),
                                "${item.id}",
                                item,
                                resolveMediaUrl,
                                db.playlist.thumbnail,
                                db.playlist.title,
                            ).apply {
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.PLAYLIST.code.toLong(),
                                )
                            }
                        }.build()
                        // As in the other builders, the metadata bundle is mirrored into the
                        // description extras before the item is queued.
                        b.description.extras?.putAll(b.bundle)
                        queue += b
                    }
                } else {
                    val loadSinks = LogSinks.sinks.iterator()
                    val loadSink = Log.firstAcceptingSink(
                        loadSinks,
                        LogDestination.Local,
                        LogPriority.Debug,
                        "BuildNowPlayingPlaylist",
                    )
                    if (loadSink != null) {
                        Log.sendToSinks(
                            loadSink,
                            loadSinks,
                            LogDestination.Local,
                            LogPriority.Debug,
                            "BuildNowPlayingPlaylist",
                            "Load mp3Playlist=$playlistId from backend",
                            null,
                        )
                    }
                    // Backend path for a playlist that is not stored locally.
                    val result = repo.requestMp3PlaylistWithItems(playlistId)

                    if (result is APIResult.Error) {
                        val errorSinks = LogSinks.sinks.iterator()
                        val errorSink = Log.firstAcceptingSink(
                            errorSinks,
                            LogDestination.LocalAndRemote,
                            LogPriority.Warn,
                            "BuildNowPlayingPlaylist",
                        )
                        if (errorSink != null) {
                            Log.sendToSinks(
                                errorSink,
                                errorSinks,
                                LogDestination.LocalAndRemote,
                                LogPriority.Warn,
                                "BuildNowPlayingPlaylist",
                                "Error loading mp3Playlist=$playlistId from backend",
                                result.exception,
                            )
                        }
                        // A backend error is logged as a warning with its exception and yields
                        // null, which invoke returns as a null queue.
                        return null
                    }

                    // Error has returned above, so any result type other than Success throws here.
                    if (result !is APIResult.Success) {
                        throw NoWhenBranchMatchedException()
                    }
                    val success = result.data
                    // A playlist without items gives an empty queue.
                    val mp3Items = success.items ?: emptyList()
                    val itemThumbnail = success.thumbnail
                    val playlistTitle = success.title

                    for (item in mp3Items) {
                        val b = MediaMetadataCompat.Builder()

                        val downloaded = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                id = item.id,
                                type = DownloadedLibraryRepository.ItemType.Mp3,
                            )
                        } else {
                            null
                        }

                        val liked = myMusicLibraryRepository.isAddedToLibrary(
                            item.id,
                            MyMusicLibraryRepository.ItemType.Mp3,
                        )

                        // Backend items use an empty id prefix and carry the playlist id, title
                        // and thumbnail from the response; liked says whether the track is in My
                        // Music.
                        val metadata = b.fromRelatedItem(
                            resolveMediaUrl = resolveMediaUrl,
                            mediaIdPrefix = "",
                            item = item,
                            downloadedItem = downloaded,
                            isAddedToLibrary = liked,
                            playlistId = playlistId,
                            playlistName = playlistTitle,
                            playlistAlbumArtUri = itemThumbnail,
                        ).apply {
                            putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                            putLong(
                                "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                QueueSourceType.PLAYLIST.code.toLong(),
                            )
                        }.build()

                        metadata.description.extras?.putAll(metadata.bundle)
                        queue += metadata
                    }
                }

                return queue
            }

        /**
         * Builds the make-mix queue from the songs in makeMixLocalStorage, titled with its stored
         * title; when none are stored it falls back to the mp3 queue for the id, and a null from
         * that becomes an empty list.
         */
        private suspend fun getMakeMixQueue(mediaId: String): List<MediaMetadataCompat> {
            val songs = makeMixLocalStorage.songs
            if (songs.isNullOrEmpty()) {
                return getMp3Queue(mediaId).orEmpty()
            }

            val result = ArrayList<MediaMetadataCompat>()
            for (song in songs) {
                // Each song's download and library state is looked up one at a time in list order,
                // and the song is tagged as a PLAYLIST source.
                result.add(MediaMetadataCompat.Builder().fromRelatedItem(
                    resolveMediaUrl = resolveMediaUrl,
                    mediaIdPrefix = "",
                    item = song,
                    downloadedItem = if (pref.canAccessDownloads) {
                        downloadedLibraryRepository.getDownloadItem(
                            song.id,
                            DownloadedLibraryRepository.ItemType.Mp3
                        )
                    } else {
                        null
                    },
                    isAddedToLibrary = myMusicLibraryRepository.isAddedToLibrary(
                        song.id,
                        MyMusicLibraryRepository.ItemType.Mp3
                    ),
                    playlistName = makeMixLocalStorage.title,
                ).also {
                    it.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    it.putLong(
                        "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                        QueueSourceType.PLAYLIST.code
                    )
                }.build().also { song ->
                    //bundle extra attributes(i.e. ATTR_ALBUM_ID, ATTR_IS_SUGGESTED, ...) in mediaDescriptionCompat's extra field
                    song.description.extras?.putAll(song.bundle)
                })
            }

            return result
        }

        private suspend fun getPodcastShowQueue(mediaId: String): List<MediaMetadataCompat>? {
            // the show id is the second segment of the media id's leading part
            val showId = mediaId.split('|')[0].split('/')[1]

            // The show id comes from the media id, e.g. "__PODCAST_SHOW_ID__/31|4" requests show
            // "31"; a failed request gives null.
            val podcastShow = repo.requestPodcastShow(showId)
            return when(podcastShow) {
                is APIResult.Success -> {
                    buildList {
                        // Podcasts are queued in the order the show lists them, each with a
                        // __PODCAST_ID__ id so it resolves like a single podcast elsewhere, and
                        // with download and library state looked up as a podcast.
                        podcastShow.data.podcasts.forEach { podcast ->
                            add(MediaMetadataCompat.Builder().fromRJMediaItem(
                                resolveMediaUrl = resolveMediaUrl,
                                mediaId = "__PODCAST_ID__/${podcast.id}",
                                mediaItem = podcast,
                                downloadedItem = if (pref.canAccessDownloads) {
                                    downloadedLibraryRepository.getDownloadItem(
                                        podcast.id,
                                        DownloadedLibraryRepository.ItemType.Podcast
                                    )
                                } else {
                                    null
                                },
                                isAddedToLibrary = myMusicLibraryRepository.isAddedToLibrary(
                                    podcast.id,
                                    MyMusicLibraryRepository.ItemType.Podcast
                                )
                            )
                                .also {
                                    it.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                                    it.putLong(
                                        "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                        QueueSourceType.PODCAST_SHOW.code
                                    )
                                    // The show title is stored on every episode under the
                                    // podcast-show-name key.
                                    it.putString(
                                        "com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME",
                                        podcastShow.data.title
                                    )
                                }
                                .build().also { podcast ->
                                    //bundle extra attributes(i.e. ATTR_ALBUM_ID, ATTR_IS_SUGGESTED, ...) in mediaDescriptionCompat's extra field
                                    podcast.description.extras?.putAll(podcast.bundle)
                                })
                        }
                    }
                }
                is APIResult.Error -> {
                    null
                }
            }
        }

    // Builds the now-playing queue for an artist, from the remote artist or,
    // when the request fails, from the locally stored artist page.
    private suspend fun getQueueForArtist(
        artist: String,
        mediaId: String,
        fromMyMusic: Boolean,
    ): List<MediaMetadataCompat>? {
        // The remote artist is tried first; only on an Error does the locally saved artist page
        // stand in, and a missing local page gives null.
        return when (val result =
            repo.requestArtist(artist)) {
            is APIResult.Error -> {
                val artistPage = artistPageLocalStorage.getArtist(artist) ?: return null
                val queue = ArrayList<MediaMetadataCompat>()
                val thumbnail =
                    listOfNotNull(artistPage.photoThumbnail, artistPage.photo).firstOrNull { it.isNotBlank() }
                val isFollowable = artistPage.followers?.show == true
                // The id prefix picks which list of the artist is queued and the matching item
                // types for download and library lookups; any prefix other than __MP3_ID__ or
                // __VIDEO_ID__ falls to podcasts.
                val items = when {
                    mediaId.startsWith("__MP3_ID__") -> artistPage.mp3s
                    mediaId.startsWith("__VIDEO_ID__") -> artistPage.videos
                    else -> artistPage.podcasts
                }

                // parentId is the part of the id before '|' and is passed as the id prefix to
                // every item built here.
                val parentId = mediaId.split('|')[0]
                val downloadItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> DownloadedLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> DownloadedLibraryRepository.ItemType.Video
                    else -> DownloadedLibraryRepository.ItemType.Podcast
                }

                val myMusicItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> MyMusicLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> MyMusicLibraryRepository.ItemType.Video
                    else -> MyMusicLibraryRepository.ItemType.Podcast
                }

                // Without a connection only downloaded items can be played
                val downloadedOnly =
                    fromMyMusic && pref.showDownloadedOnly || !networkRepository.hasNetworkConnection()
                items.forEach { item ->
                    val dbItem =
                        if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(
                            item.id,
                            downloadItemType
                        ) else null
                    
                    // The flag reads as (fromMyMusic and showDownloadedOnly) or offline, so being
                    // offline drops every non-downloaded item even outside My Music; with
                    // downloads inaccessible dbItem is always null and the offline queue comes out
                    // empty.
                    if (downloadedOnly && dbItem == null) return@forEach

                    val isAdded = myMusicLibraryRepository.isAddedToLibrary(item.id, myMusicItemType)

                    // Local page items go through fromDomainRelatedItem and remote ones below
                    // through fromRelatedItem; both get the same tags, with followable stored as 1
                    // or 0.
                    val metadata = MediaMetadataCompat.Builder()
                        .fromDomainRelatedItem(resolveMediaUrl, parentId, item, dbItem, isAdded)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ARTIST.code)
                        .putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (isFollowable) 1L else 0L)
                        .apply {
                            if (thumbnail != null) {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", thumbnail)
                            }
                            // A blank artist name writes no page-name key.
                            artist.takeIf { it.isNotBlank() }?.let {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it)
                            }
                        }
                        .build()
                        .let {
                            // Mirrors the bundle into the description extras and hands back the
                            // same metadata for queuing.
                            val desc = it.description
                            desc.extras?.putAll(it.bundle)
                            it
                        }
                    queue += metadata
                }
                queue
            }
            is APIResult.Success -> {
                // Builds the same items as the local branch from the remote artist's fields, but
                // does not check the network state.
                val queue = ArrayList<MediaMetadataCompat>()
                val remoteArtist = result.data
                val thumbnail =
                    listOfNotNull(remoteArtist.photoThumb, remoteArtist.photo).firstOrNull { it.isNotBlank() }
                val isFollowable = remoteArtist.followers?.show == true
                val items = when {
                    mediaId.startsWith("__MP3_ID__") -> remoteArtist.mp3s
                    mediaId.startsWith("__VIDEO_ID__") -> remoteArtist.videos
                    else -> remoteArtist.podcasts
                }

                val parentId = mediaId.split('|')[0]
                val downloadItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> DownloadedLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> DownloadedLibraryRepository.ItemType.Video
                    else -> DownloadedLibraryRepository.ItemType.Podcast
                }

                val myMusicItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> MyMusicLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> MyMusicLibraryRepository.ItemType.Video
                    else -> MyMusicLibraryRepository.ItemType.Podcast
                }

                items.forEach { item ->
                    val dbItem =
                        if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(
                            item.id,
                            downloadItemType
                        ) else null
                    // Here only the My Music downloaded-only preference filters: an item without a
                    // download is skipped only when both flags hold.
                    if (fromMyMusic && pref.showDownloadedOnly && dbItem == null) return@forEach

                    val isAdded = myMusicLibraryRepository.isAddedToLibrary(item.id, myMusicItemType)

                    val metadata = MediaMetadataCompat.Builder()
                        .fromRelatedItem(resolveMediaUrl, parentId, item, dbItem, isAdded)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ARTIST.code)
                        .putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (isFollowable) 1L else 0L)
                        .apply {
                            if (thumbnail != null) {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", thumbnail)
                            }
                            artist.takeIf { it.isNotBlank() }?.let {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it)
                            }
                        }
                        .build()
                        .let {
                            val desc = it.description
                            desc.extras?.putAll(it.bundle)
                            it
                        }
                    queue += metadata
                }
                queue
            }
        }
    }

    /** Fetches the album tracks of the item in the media ID and builds a MediaMetadataCompat list. */
    private suspend fun getAlbumQueue(mediaId: String): List<MediaMetadataCompat>? {
        // The song after the leaf mark: the server lists its album's tracks with it.
        val itemId = extractId(mediaId)

        // The request is keyed by the song id, and its response carries both the album track list
        // and the album id.
        val albumResult = repo.requestMp3(itemId)

        return when (albumResult) {
            is APIResult.Error -> {
                // A failed request is logged as a warning, local and remote, with its exception
                // and yields null.
                val priority = LogPriority.Warn
                val destination = LogDestination.LocalAndRemote
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(sinks, destination, priority, "BuildNowPlayingPlaylist")
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, destination, priority, "BuildNowPlayingPlaylist",
                        "Error loading album queue for albumId=$itemId", albumResult.exception
                    )
                }
                null
            }
            is APIResult.Success -> {
                val queue = ArrayList<MediaMetadataCompat>()
                val albumMp3s = albumResult.data.albumTracks

                // Album id stored on every track: the response's albumId when present, otherwise
                // the requested id. Example: albumId 12 gives "__ALBUM_ID__/12"; a null albumId
                // with item id 42 gives "__ALBUM_ID__/42".
                val sharedMediaId = albumResult.data.albumId?.toString() ?: itemId

                // Tracks keep the response order; an album with no tracks gives an empty, non-null
                // list.
                for (mp3 in albumMp3s) {
                    // Each track gets its library and download state, is tagged ALBUM, and stores
                    // an empty string when the album name is missing.
                    val trackItem = MediaMetadataCompat.Builder().fromRelatedItem(
                        resolveMediaUrl = resolveMediaUrl,
                        mediaIdPrefix = "",
                        item = mp3,
                        downloadedItem = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                mp3.id,
                                DownloadedLibraryRepository.ItemType.Mp3
                            )
                        } else null,
                        isAddedToLibrary = myMusicLibraryRepository.isAddedToLibrary(
                            mp3.id,
                            MyMusicLibraryRepository.ItemType.Mp3
                        ),
                    ).putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/$sharedMediaId").putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ALBUM.code)
                        .putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", albumResult.data.albumAlbum ?: "")
                        .build()

                    trackItem.description.extras?.putAll(trackItem.bundle)

                    queue.add(trackItem)
                }
                queue
            }
        }
    }

    /**
     * Builds the liked-songs queue from GetLikedSongs, drops songs not downloaded when
     * showDownloadedOnly is on, then orders it by the given sort option; the only caller fills
     * lastPlayedAt only for the recently-played sort.
     */
    private suspend fun buildPlaylistFromLikedSongs(
        sortOption: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaMetadataCompat> {
        // The preference is read once, so the whole list is filtered against one value.
        val downloadedOnly = pref.showDownloadedOnly

        val likedSongs = getLikedSongs.invoke()
            .mapNotNull { mp3 ->
                if (downloadedOnly && !mp3.isDownloaded) null
                else {
                    fromLikedMediaItem(MediaMetadataCompat.Builder(), mp3, resolveMediaUrl)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.LIKED_SONGS.code)
                        .build()
                        .also { it.description.extras?.putAll(it.bundle) }
                }
            }.toMutableList() as ArrayList<MediaMetadataCompat>
        return sortMediaMetadataItems(likedSongs, MediaItemsSortType.MP3, sortOption, dateFormat, lastPlayedAt).toMutableList()
    }

    /**
     * Builds a My Music section queue, choosing item source, sort option and queue-source tag from
     * the section key in the id's second '/' segment, then filters by download state and sorts.
     * Example: "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|9" gives typeKey
     * "__MY_MUSIC_SECTION_SONGS__".
     */
    private suspend fun getMyMusicQueue(mediaId: String): List<MediaMetadataCompat>? {
        val parentId = mediaId.split('|')[0]
        val typeKey = parentId.split('/')[1]
        // Songs and the artist section sort by the Songs screen setting, podcasts and liked songs
        // by their own; the album section and any other key fall to the last row, so they sort by
        // title with no recently-played lookup.
        val (sortOption, recentlyPlayedMediaType) = when (typeKey) {
            "__MY_MUSIC_SECTION_SONGS__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Songs), "")
            "__MY_MUSIC_SECTION_PODCASTS__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Podcasts), "podcast")
            "__MY_MUSIC_SECTION_ARTIST__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Songs), "")
            "__SECTION_LIKED_MP3S__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.LikedSongs), "")
            else -> Pair(SortTracksBy.Title, null)
        }
        // Last-played times are read only for the recently-played sort, and first() takes the
        // first map the flow emits; songs, artist and liked sections read type "", podcasts read
        // "podcast".
        val lastPlayedAtMap = if (
            sortOption == SortTracksBy.RecentlyPlayed &&
            recentlyPlayedMediaType != null
        ) {
            recentlyPlayedStore
                .observeLastPlayedAt(recentlyPlayedMediaType)
                .first()
        } else {
            emptyMap()
        }
        // Liked songs are built by their own path and skip the section handling below.
        if (typeKey == "__SECTION_LIKED_MP3S__") {
            return buildPlaylistFromLikedSongs(sortOption, lastPlayedAtMap)
        }

        val queueSourceType = when (typeKey) {
            "__MY_MUSIC_SECTION_SONGS__" -> QueueSourceType.MY_SONGS
            "__MY_MUSIC_SECTION_PODCASTS__" -> QueueSourceType.MY_PODCASTS
            "__MY_MUSIC_SECTION_ARTIST__" -> QueueSourceType.ARTIST
            "__MY_MUSIC_SECTION_ALBUM__" -> QueueSourceType.ALBUM
            else -> QueueSourceType.UNKNOWN
        }

        // The artist name is the third '/' segment cut at '|', e.g.
        // "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/abc|7" gives "abc"; a blank or missing
        // segment gives null.
        val artistPageName = if (typeKey == "__MY_MUSIC_SECTION_ARTIST__") {
            mediaId.split('/').getOrNull(2)
                ?.split('|')
                ?.firstOrNull()
                ?.takeIf { it.isNotBlank() }
        } else {
            null
        }

        // mediaType is the same segment as typeKey.
        val mediaType = parentId.split('/')[1]
        // Picks the items and the sort type per section; any key not listed, such as an unknown
        // section, returns null from the whole function.
        val (items, sortType) = when (mediaType) {
            "__MY_MUSIC_SECTION_SONGS__" -> Pair(
                myMusicLibraryRepository.getItemsByType(
                    MyMusicLibraryRepository.ItemType.Mp3
                ),
                MediaItemsSortType.MP3
            )
            "__MY_MUSIC_SECTION_PODCASTS__" -> Pair(
                myMusicLibraryRepository.getItemsByType(
                    MyMusicLibraryRepository.ItemType.Podcast
                ),
                MediaItemsSortType.PODCAST
            )
            "__MY_MUSIC_SECTION_ARTIST__" -> {
                // The artist id is taken the same way as artistPageName but without its checks, so
                // this section needs a third '/' segment.
                val id = mediaId.split('/')[2].split('|')[0]
                Pair(
                    myMusicLibraryRepository.getArtistTracks(id),
                    MediaItemsSortType.ARTIST
                )
            }
            "__MY_MUSIC_SECTION_ALBUM__" -> {
                // The album id is what remains of the part before '|' once the fixed section path
                // is removed, e.g. "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/88|3" gives
                // "88"; the repository already receives showDownloadedOnly here.
                val id = mediaId.split('|')[0].replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "")
                val showDownloadedOnly = pref.showDownloadedOnly
                Pair(
                    myMusicLibraryRepository.getAlbumTracks(id, showDownloadedOnly).tracks,
                    MediaItemsSortType.ALBUM
                )
            }
            else -> return null
        }

        val result = ArrayList<MediaMetadataCompat>()
        items.forEach { item ->
            val download = if (!pref.canAccessDownloads) {
                null
            } else {
                downloadedLibraryRepository.getDownloadItem(
                    item.itemId.toInt(),
                    if (item is MyMusicMediaItem.Podcast) {
                        DownloadedLibraryRepository.ItemType.Podcast
                    } else {
                        DownloadedLibraryRepository.ItemType.Mp3
                    }
                )
            }

            // Applies to every section, including the album tracks already filtered above, so with
            // downloads inaccessible showDownloadedOnly empties the queue.
            if (pref.showDownloadedOnly && download == null) {
                return@forEach
            }

            fromMyMusic(
                builder = MediaMetadataCompat.Builder(),
                item = item,
                resolveMediaUrl = resolveMediaUrl,
                downloadedItem = download
            )
                .apply {
                    putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", queueSourceType.code)
                    // Only the artist section sets artistPageName, so only its items carry the
                    // page-name key.
                    if (artistPageName != null) {
                        putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", artistPageName)
                    }
                }
                .build()
                .apply {
                    // Mirrors the bundle into the description extras and collects the item; the
                    // return@forEach above skips only the current item.
                    description.extras?.putAll(bundle)
                    result.add(this)
                }
        }
        // The sort runs over the filtered items with the section's sort type, the chosen option
        // and the last-played map, which is empty unless read above.
        return sortMediaMetadataItems(result, sortType, sortOption, dateFormat, lastPlayedAtMap).toMutableList()
    }

    /**
     * Rebuilds the cached playlist in its stored order; null input gives null, which makes invoke
     * fall back to the normal dispatch, while an empty cache gives an empty list that invoke
     * returns as it is.
     */
    private fun buildLastPlayedQueue(items: List<NowPlayingPlaylistItem>?): List<MediaMetadataCompat>? {
        if (items == null) return null
        return items.map { item ->
            MediaMetadataCompat
                .Builder()
                .fromCachedPlaylist(item)
                .also { metadata ->
                    metadata.description.extras?.apply {
                        // Items restored from the cached playlist are never marked as suggestions.
                        putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        // The user-queued flag survives the restore as 1 or 0; both keys go into
                        // the description extras.
                        putLong(
                            "com.bribevan.androidradio.ATTR_IS_USER_QUEUED",
                            if (item.isUserQueued) 1L else 0L,
                        )
                    }
                }
        }.toMutableList()
    }

    /**
     * Builds a one-item queue for the mp3 in the id: the fetched track when fetchOrNull yields a
     * value, otherwise the downloaded copy, otherwise null.
     */
    private suspend fun getMp3Queue(parentMediaId: String): List<MediaMetadataCompat>? {
        val mp3WithRelated =
            fetchOrNull("mp3 queue for mediaId=`$parentMediaId`") {
                mp3sRepository.getMp3WithRelatedMusic(parentMediaId.extractId())
            } ?: run {
                // Fall back to the downloaded copy when the mp3 could not be fetched.
                val mp3DownloadedId = parentMediaId.extractId().toInt()
                // With downloads inaccessible there is nothing to fall back to, so the queue is
                // null; the same happens when no download record exists.
                if (!pref.canAccessDownloads) return null
                val downloadItem =
                    downloadedLibraryRepository.getDownloadItem(
                        mp3DownloadedId,
                        DownloadedLibraryRepository.ItemType.Mp3,
                    ) ?: return null
                // The fallback item gets an __MP3_ID__ id and its My Music record; both tags are
                // written into the description extras only, not into the metadata bundle.
                return mutableListOf(
                    MediaMetadataCompat
                        .Builder()
                        .fromDownloadedMusicItem(
                            mediaID = "__MP3_ID__/$mp3DownloadedId",
                            item = downloadItem,
                            myMusicItem = myMusicLibraryRepository.getItemByType(mp3DownloadedId, MyMusicLibraryRepository.ItemType.Mp3),
                            resolveMediaUrl = resolveMediaUrl,
                        ).also { metaData ->
                            metaData.description.extras?.apply {
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.RELATED.code,
                                )
                            }
                        },
                )
            }

        // The result holds only the fetched track, built with its library and download state and
        // tagged RELATED in the description extras.
        return ArrayList<MediaMetadataCompat>().apply {
            add(
                MediaMetadataCompat
                    .Builder()
                    .fromMusic(
                        music = mp3WithRelated.music,
                        resolveMediaUrl = resolveMediaUrl,
                        mediaID = "__MP3_ID__/${mp3WithRelated.music.id}",
                        isAddedToLibrary =
                            myMusicLibraryRepository.isAddedToLibrary(
                                mp3WithRelated.music.id,
                                MyMusicLibraryRepository.ItemType.Mp3,
                            ),
                        downloadedMediaItem =
                            if (pref.canAccessDownloads) {
                                downloadedLibraryRepository.getDownloadItem(
                                    mp3WithRelated.music.id,
                                    DownloadedLibraryRepository.ItemType.Mp3,
                                )
                            } else {
                                null
                            },
                    ).also { mediaMetadata ->
                        mediaMetadata.description.extras?.apply {
                            putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                            putLong(
                                "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                QueueSourceType.RELATED.code,
                            )
                        }
                    },
            )
        }
    }

    // Builds the queue from the podcast and its related music; when the podcast can't be
    // fetched, falls back to the downloaded copy, or null if there is none.
    private suspend fun getPodcastQueue(parentMediaId: String, sourceType: QueueSourceType = QueueSourceType.RELATED): List<MediaMetadataCompat>? {
        return when (val result = fetchOrNull("podcast queue for mediaId=`$parentMediaId`") {
            podcastsRepository.getPodcastWithRelatedMusic(parentMediaId.extractId())
        }) {
            // When fetchOrNull yields null the download path is taken; with downloads inaccessible
            // or no download record, the let gives null.
            null -> {
                val id = parentMediaId.extractId().toInt()
                val downloadedItem = if (pref.canAccessDownloads) {
                    downloadedLibraryRepository.getDownloadItem(id, DownloadedLibraryRepository.ItemType.Podcast)
                } else {
                    null
                }
                downloadedItem?.let {
                    val metadata = MediaMetadataCompat.Builder()
                        .fromDownloadedMusicItem(
                            "__PODCAST_ID__/$id",
                            it,
                            myMusicLibraryRepository.getItemByType(id, MyMusicLibraryRepository.ItemType.Podcast),
                            resolveMediaUrl
                        )
                    metadata.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        // The source type comes from invoke's queue-type mapping, e.g. queue type
                        // 8 tags the item TRENDING.
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                    }
                    mutableListOf(metadata)
                }
            }

            else -> {
                // The fetched podcast comes first, then each related item in response order, all
                // tagged with the same source type and marked not suggested.
                val queue = ArrayList<MediaMetadataCompat>()
                val metadata = MediaMetadataCompat.Builder().fromMusic(
                    result.music,
                    resolveMediaUrl,
                    "__PODCAST_ID__/${result.music.id}",
                    myMusicLibraryRepository.isAddedToLibrary(
                        result.music.id,
                        MyMusicLibraryRepository.ItemType.Podcast
                    ),
                    if (pref.canAccessDownloads) {
                        downloadedLibraryRepository.getDownloadItem(
                            result.music.id,
                            DownloadedLibraryRepository.ItemType.Podcast
                        )
                    } else {
                        null
                    }
                )
                metadata.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                }
                queue.add(metadata)
                result.related.forEach {
                    // Related items also get __PODCAST_ID__ ids, and no library or download lookup
                    // is made for them.
                    val relatedMetadata = MediaMetadataCompat.Builder().fromRelatedMusic(
                        "__PODCAST_ID__/${it.id}",
                        it,
                        resolveMediaUrl
                    )
                    relatedMetadata.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                    }
                    queue.add(relatedMetadata)
                }
                queue
            }
        }
    }
}
