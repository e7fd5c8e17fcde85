/*
 * Builds the playback queue of video metadata for a requested media id, picking the source by
 * queue type, artist page flag or the shape of the media id. The sources are a trending, featured
 * or popular section, an artist's videos, the saved My Music videos, one video playlist, or a
 * single video followed by its related videos. Each builder fetches from the repository and swaps
 * in a downloaded copy when downloads may be accessed. It converts every entry with the shared
 * metadata functions, which copy the metadata bundle into the description extras, then adds
 * queue-specific extras to that same bundle. The finished list may be shuffled and is returned
 * together with the shuffle mode to report.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.androidradio.media.library.metadata.builder.*
import com.bribevan.androidradio.media.library.tree.MediaContentLibraryTree
import com.bribevan.androidradio.media.util.MediaItemsSortType
import com.bribevan.androidradio.media.util.sortMediaMetadataItems
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.media.UrlPurpose
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first

private const val TAG = "GetVideoQueue"

/**
 * Adapts the service-model related item to the shared video metadata builder, passing its own
 * links and display fields.
 */
private fun RelatedMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?
): MediaMetadataCompat = videoMetadata(
    resolveMediaUrl,
    mediaId,
    downloadedItem,
    toMediaLinks(),
    song,
    artist,
    thumbnail,
    photo,
    explicit,
    premiumOnly,
    showPremiumBadge,
    artistTags,
    shareLink
)

/**
 * Same adapter for the domain-model related item, a separate type with the same field names.
 */
private fun com.bribevan.domain.model.RelatedMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?
): MediaMetadataCompat = videoMetadata(
    resolveMediaUrl,
    mediaId,
    downloadedItem,
    toMediaLinks(),
    song,
    artist,
    thumbnail,
    photo,
    explicit,
    premiumOnly,
    showPremiumBadge,
    artistTags,
    shareLink
)

/**
 * For every display field a non-null value from the downloaded item wins and the remote value is
 * the fallback, so a local copy overrides title, artist, art, flags, tags and share link.
 */
private fun videoMetadata(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadedItem: DownloadedMediaItem?,
    links: MediaLinks,
    song: String?,
    artist: String?,
    thumbnail: String?,
    photo: String?,
    explicit: Boolean,
    premiumOnly: Boolean,
    showPremiumBadge: Boolean,
    artistTags: List<String>?,
    shareLink: String?
): MediaMetadataCompat {

    val builder = MediaMetadataCompat.Builder()

    // The elvis operator is lazy, so the stream URL is resolved only when there is no downloaded
    // uri.
    val mediaUri = downloadedItem?.mediaUri ?: resolveMediaUrl(
        kind = MediaKind.Video,
        links = links,
        purpose = UrlPurpose.Stream
    )

    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    builder.mediaUri = mediaUri
    // The title falls back to an empty string, while a missing artist or subtitle stays null.
    builder.title = downloadedItem?.song ?: song ?: ""
    builder.displaySubtitle = downloadedItem?.artist ?: artist
    builder.artist = downloadedItem?.artist ?: artist
    builder.displayIconUri = downloadedItem?.thumbnailUrl ?: thumbnail
    builder.albumArtUri = downloadedItem?.photoUri ?: photo
    builder.flag = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
    // Flags are stored as 1L or 0L because the metadata bundle holds them as longs. Example: a
    // downloaded item with explicit false and a remote item with explicit true gives 0L.
    builder.setExplicit(if (downloadedItem?.explicit ?: explicit) 1L else 0L)
    builder.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (downloadedItem?.premiumOnly ?: premiumOnly) 1L else 0L
    )
    builder.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (downloadedItem?.showPremiumBadge ?: showPremiumBadge) 1L else 0L
    )
    builder.artistTags = downloadedItem?.artistTags ?: artistTags

    builder.shareLink = downloadedItem?.shareLink ?: shareLink
    // Status is 2 when a downloaded item was passed in, otherwise 0.
    builder.downloadStatus = downloadedItem.downloadStatus()
    // The mime type comes from the chosen uri, so a downloaded copy reports its local file's type.
    // It is null when the uri does not parse or has no known type.
    builder.mimeType = mediaUri.toUriOrNull()?.mimeTypeOrNull()
    builder.castMediaType = 1L
    builder.castStreamType = 1L
    // The cast URI is always resolved from the remote links, even for downloaded items.
    builder.castMediaUri = (
        resolveMediaUrl(
            kind = MediaKind.Video,
            links = links,
            purpose = UrlPurpose.Cast
        )
    )
    // Cast art uses the remote photo, not the downloaded photo uri.
    builder.castAlbumArtUri = photo
    builder.castMimeType = null

    val metadata = builder.build()

    // Copies every metadata key into the description's extras, where the queue builders below then
    // add their own keys. If the description has no extras bundle, nothing is copied and those
    // later additions are skipped too.
    metadata.description.extras?.let { extras ->
        extras.putAll(metadata.bundle)
    }
    return metadata
}

/**
 * Same mapping as the shared video builder, applied to a full media item, plus optional playlist
 * fields. These default to null, and only the playlist queue sets them.
 */
internal fun RJMediaItem.toMediaMetadataCompat(
    resolveMediaUrl: ResolveMediaUrl,
    mediaId: String,
    downloadItem: DownloadedMediaItem?,
    playlistArtwork: String? = null,
    playlistName: String? = null,
    playlistId: String? = null
): MediaMetadataCompat {
    val builder = MediaMetadataCompat.Builder()

    // Links are built twice per call, once for streaming here and once for casting below.
    val mediaUri = downloadItem?.mediaUri ?: resolveMediaUrl(
        kind = MediaKind.Video,
        links = toMediaLinks(),
        purpose = UrlPurpose.Stream
    )

    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    builder.mediaUri = mediaUri
    builder.title = downloadItem?.song ?: song ?: ""
    builder.displaySubtitle = downloadItem?.artist ?: artist
    builder.artist = downloadItem?.artist ?: artist
    builder.displayIconUri = downloadItem?.thumbnailUrl ?: thumbnail
    builder.albumArtUri = downloadItem?.photoUri ?: photo
    builder.flag = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
    builder.setExplicit(if (downloadItem?.explicit ?: explicit) 1L else 0L)
    builder.putLong(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY",
        if (downloadItem?.premiumOnly ?: premiumOnly) 1L else 0L
    )
    builder.putLong(
        "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE",
        if (downloadItem?.showPremiumBadge ?: showPremiumBadge) 1L else 0L
    )
    builder.artistTags = downloadItem?.artistTags ?: artistTags
    builder.shareLink = downloadItem?.shareLink ?: shareLink
    // These stay null for every queue except a video playlist.
    builder.playlistId = playlistId
    builder.playlistAlbumArtUri = playlistArtwork
    builder.playlistName = playlistName
    builder.downloadStatus = downloadItem.downloadStatus()
    builder.mimeType = mediaUri.toUriOrNull()?.mimeTypeOrNull()
    builder.castMediaType = 1L
    builder.castStreamType = 1L
    builder.castMediaUri = (
        resolveMediaUrl(
            kind = MediaKind.Video,
            links = toMediaLinks(),
            purpose = UrlPurpose.Cast
        )
    )
    builder.castAlbumArtUri = photo
    builder.castMimeType = null

    val metadata = builder.build()

    metadata.description.extras?.let { extras ->
        extras.putAll(metadata.bundle)
    }
    return metadata
}

// A downloaded item reports status 2, anything else 0.
private fun DownloadedMediaItem?.downloadStatus(): Long = if (this != null) 2L else 0L

/**
 * The date format is handed only to the My Music sort. Its pattern reads timestamps with a
 * trailing zone.
 */
class GetVideoQueue(
    private val repository: RJRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicRepository: MyMusicLibraryRepository,
    private val pref: PreferenceSettingsManager,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val shufflePlaylist: ShufflePlaylist,
    private val artistPageLocalStorage: ArtistPageLocalStorage,
    private val networkRepository: NetworkRepository,
    private val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US),
) {
    /**
     * Branch order decides the source. A section queue type wins over everything, then an artist
     * page with a non-empty artist, then the media id checks in order. Example: queue type 6
     * builds the featured section even when fromArtistPage is true. An unknown id logs a non-fatal
     * error and returns an empty queue instead of throwing.
     */
    suspend operator fun invoke(
        mediaId: String,
        artist: String?,
        queueType: Int,
        shuffle: Boolean,
        fromArtistPage: Boolean,
        fromMyMusic: Boolean,
    ): VideoQueueResult {
        val section = getVideoSectionForQueueType(queueType)
        var actualShuffleMode = shuffle
        val queue: MutableList<MediaMetadataCompat> = when {
            section.isNotEmpty() -> buildPlaylistForVideoSection(section, mediaId)
            fromArtistPage && !artist.isNullOrEmpty() -> buildPlaylistForArtistVideos(
                artist = artist,
                mediaId = mediaId,
                fromMyMusic = fromMyMusic
            )
            MediaContentLibraryTree.isMyMusicVideos(mediaId) -> buildPlaylistForMyMusicVideos()
            MediaContentLibraryTree.isVideoPlaylist(mediaId) -> buildPlaylistForVideosPlaylist(mediaId)
            MediaContentLibraryTree.isVideo(mediaId) -> {
                // A single-video queue reports shuffle as on even when the caller passed false.
                // Whether the list is reordered below still depends only on the shuffle argument.
                actualShuffleMode = true
                buildPlaylistFromVideoAndRelatedVideos(mediaId)
            }
            else -> {
                Log.recordNonFatal(
                    "GetVideoQueue",
                    IllegalStateException("Cannot build queue for unknown mediaId=`$mediaId`")
                )
                mutableListOf()
            }
        }

        if (shuffle) {
            // The same list object is returned afterwards, so any reordering must happen in place.
            // Media ids are the key handed to the shuffler.
            shufflePlaylist(queue) { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
        }
        return VideoQueueResult(
            actualShuffleMode,
            queue,
        )
    }

    /**
     * When the preference denies download access, every item streams and reports download status
     * 0.
     */
    private suspend fun getDownloadedVideoIfAllowed(id: Int): DownloadedMediaItem? {
        if (!pref.canAccessDownloads) return null
        return downloadedLibraryRepository.getDownloadItem(
            id,
            DownloadedLibraryRepository.ItemType.Video
        )
    }

    /**
     * Only queue types 5, 6 and 7 name a section. The empty string is what makes invoke fall
     * through to the other sources.
     */
    private fun getVideoSectionForQueueType(queueType: Int): String = when (queueType) {
        5 -> "trending"
        6 -> "featured"
        7 -> "popular"
        else -> ""
    }

    /**
     * UNKNOWN cannot come from invoke, which passes only the three section names.
     */
    private suspend fun buildPlaylistForVideoSection(section: String, mediaId: String): MutableList<MediaMetadataCompat> {
        val queueSourceType = when (section) {
            "popular" -> QueueSourceType.POPULAR
            "trending" -> QueueSourceType.TRENDING
            "featured" -> QueueSourceType.FEATURED
            else -> QueueSourceType.UNKNOWN
        }
        val result = mutableListOf<MediaMetadataCompat>()
        // An API error yields an empty queue with nothing logged.
        when (val response = repository.requestVideoItems(section)) {
            is APIResult.Success -> response.data.forEach { video ->
                val downloadedVideo = getDownloadedVideoIfAllowed(video.id)
                // Each item's id is the requested media id with the video id appended as a leaf.
                val item = video.toMediaMetadataCompat(
                    resolveMediaUrl = resolveMediaUrl,
                    mediaId = MediaContentLibraryTree.appendLeaf(mediaId, video.id.toString()),
                    downloadItem = downloadedVideo
                )
                // Queue items are marked not suggested and tagged with their source so later code
                // can tell queues apart.
                item.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", queueSourceType.code)
                }
                result.add(item)
            }
            is APIResult.Error -> Unit
        }
        return result
    }

    /**
     * Queues every saved video, keeps only downloaded ones when the downloaded-only preference is
     * set, then sorts by the user's chosen order.
     */
    private suspend fun buildPlaylistForMyMusicVideos(): MutableList<MediaMetadataCompat> {
        val assets = myMusicRepository.getItemsByType(MyMusicLibraryRepository.ItemType.Video)
        val result = mutableListOf<MediaMetadataCompat>()
        assets.forEach { video ->
            val downloadedVideo = getDownloadedVideoIfAllowed(video.itemId.toInt())
            // With downloaded-only on but download access denied, no download is ever found, so
            // every video is dropped and the queue is empty.
            if (pref.showDownloadedOnly.not() || downloadedVideo != null) {
                val item = MediaMetadataCompat.Builder().fromMyMusic(
                    video,
                    resolveMediaUrl,
                    downloadedVideo
                ).build()
                // Unlike the shared builders, this builder path does not copy the bundle into the
                // extras, so it is done here before the queue extras are added.
                item.description.extras?.putAll(item.bundle)
                item.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.MY_VIDEOS.code)
                }
                result.add(item)
            }
        }
        val videoSortBy = pref.myMusicSortBy(MyMusicSortScreen.Videos)
        // Last-played times are read only for the recently-played sort, and only the current value
        // is taken from the flow.
        val playedAtMap = if (videoSortBy == SortTracksBy.RecentlyPlayed) {
            recentlyPlayedStore.observeLastPlayedAt("video").first()
        } else emptyMap()
        // The cast works because the list came from mutableListOf, which is an ArrayList on the
        // JVM. Building result another way would throw a ClassCastException here.
        return sortMediaMetadataItems(
            result as ArrayList<MediaMetadataCompat>,
            MediaItemsSortType.VIDEO,
            videoSortBy,
            dateFormat,
            playedAtMap,
        ).toMutableList()
    }

    /**
     * The playlist id is the last child of the media id's parent. Items get ids from
     * buildMediaIdForVideo instead of being appended to the requested id, and the playlist title
     * is stored both as builder metadata and as an extra.
     */
    private suspend fun buildPlaylistForVideosPlaylist(mediaId: String): MutableList<MediaMetadataCompat> {
        val result = mutableListOf<MediaMetadataCompat>()
        val parentIdFromMediaId = MediaContentLibraryTree.extractParentMediaId(mediaId)
        val playlistId = MediaContentLibraryTree.extractLastChildId(parentIdFromMediaId)
        when (val response = repository.requestVideoPlaylistWithItems(playlistId)) {
            is APIResult.Success -> {
                val videoPlaylist = response.data
                val videos = videoPlaylist.items
                val playlistTitle = videoPlaylist.title
                val posterArt = videoPlaylist.thumbnail
                videos.forEach { video ->
                    val downloadedVideo = getDownloadedVideoIfAllowed(video.id)
                    val item = video.toMediaMetadataCompat(
                        resolveMediaUrl = resolveMediaUrl,
                        mediaId = MediaContentLibraryTree.buildMediaIdForVideo(video.id.toString()),
                        downloadItem = downloadedVideo,
                        playlistArtwork = posterArt,
                        playlistName = playlistTitle,
                        playlistId = playlistId
                    )
                    item.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.PLAYLIST.code)
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistTitle)
                    }
                    result.add(item)
                }
            }
            is APIResult.Error -> Unit
        }
        return result
    }

    private suspend fun buildPlaylistForArtistVideos(
        artist: String,
        mediaId: String,
        fromMyMusic: Boolean,
    ): MutableList<MediaMetadataCompat> {
        // The downloaded-only filter applies only when the artist page was opened from My Music.
        val showDownloadedOnly = fromMyMusic && pref.showDownloadedOnly
        val queue = when (val response = repository.requestArtist(artist)) {
            is APIResult.Success -> {
                val artistResp = response.data
                // The thumbnail comes before the full photo, and the first non-blank one is used
                // as the artist thumbnail.
                val artistPhotos = listOfNotNull(artistResp.photoThumb, artistResp.photo)
                artistVideosQueue(
                    artist = artist,
                    mediaId = mediaId,
                    artistPhotos = artistPhotos,
                    artistFollowable = artistResp.followers?.show == true,
                    videos = artistResp.videos,
                    downloadedOnly = showDownloadedOnly,
                    id = { video -> video.id },
                    toMetadata = { video, videoMediaId, downloadedVideo ->
                        video.toMediaMetadataCompat(
                            resolveMediaUrl = resolveMediaUrl,
                            mediaId = videoMediaId,
                            downloadedItem = downloadedVideo
                        )
                    }
                )
            }
            is APIResult.Error -> {
                // fall back to the locally stored artist page
                val cached = artistPageLocalStorage.getArtist(artist)
                // With no cached page, the result is an empty queue.
                if (cached == null) {
                    null
                } else {
                    val artistPhotos = listOfNotNull(cached.photoThumbnail, cached.photo)
                    // Offline cached queues are limited to downloaded videos.
                    artistVideosQueue(
                        artist = artist,
                        mediaId = mediaId,
                        artistPhotos = artistPhotos,
                        artistFollowable = cached.followers?.show == true,
                        videos = cached.videos,
                        downloadedOnly = showDownloadedOnly || !networkRepository.hasNetworkConnection(),
                        id = { video -> video.id },
                        toMetadata = { video, videoMediaId, downloadedVideo ->
                            video.toMediaMetadataCompat(
                                resolveMediaUrl = resolveMediaUrl,
                                mediaId = videoMediaId,
                                downloadedItem = downloadedVideo
                            )
                        }
                    )
                }
            }
        }
        return queue ?: mutableListOf()
    }

    /**
     * Generic over the video type, so API and cached artist videos share one path through the id
     * and conversion lambdas.
     */
    private suspend fun <T> artistVideosQueue(
        artist: String,
        mediaId: String,
        artistPhotos: List<String>,
        artistFollowable: Boolean,
        videos: List<T>,
        downloadedOnly: Boolean,
        id: (T) -> Int,
        toMetadata: (T, String, DownloadedMediaItem?) -> MediaMetadataCompat,
    ): MutableList<MediaMetadataCompat> {
        val artistThumbnail = artistPhotos.firstOrNull { !it.isBlank() }
        // A non-numeric last child gives null, and then no video is moved to the front.
        val startVideoId = MediaContentLibraryTree.extractLastChildId(mediaId).toIntOrNull()
        // the video that was selected goes first, the rest keep their order
        val (startVideos, otherVideos) = videos.partition { video ->
            val videoId = id(video)
            // Partition keeps relative order, so videos 3, 7, 9 with a start id of 7 become 7, 3,
            // 9. Every entry sharing the start id moves to the front.
            startVideoId != null && videoId == startVideoId
        }
        val result = mutableListOf<MediaMetadataCompat>()
        (startVideos + otherVideos).forEach { video ->
            val downloadedVideo = getDownloadedVideoIfAllowed(id(video))
            // Without the filter every video is kept. With it, only videos that have a downloaded
            // copy are kept.
            if (!downloadedOnly || downloadedVideo != null) {
                val item = toMetadata(
                    video,
                    MediaContentLibraryTree.appendLeaf(mediaId, id(video).toString()),
                    downloadedVideo
                )
                item.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ARTIST.code)
                    extras.putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (artistFollowable) 1L else 0L)
                    extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
                    // The thumbnail and page name extras are written only when non-blank, so
                    // readers must handle their absence.
                    if (artistThumbnail != null) {
                        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", artistThumbnail)
                    }
                    artist.takeIf { !it.isBlank() }?.let { pageName ->
                        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", pageName)
                    }
                }
                result.add(item)
            }
        }
        return result
    }

    /**
     * Requests the video named by the media id's last child and queues it first, followed by its
     * related videos in the order returned.
     */
    private suspend fun buildPlaylistFromVideoAndRelatedVideos(mediaId: String): MutableList<MediaMetadataCompat> {
        val result = mutableListOf<MediaMetadataCompat>()
        when (val response = repository.requestVideo(MediaContentLibraryTree.extractLastChildId(mediaId))) {
            is APIResult.Success -> {
                val video = response.data
                var indexInPlaylist = 0L
                // build media item of main video
                val mainVideoMediaId = MediaContentLibraryTree.appendLeaf(mediaId, video.id.toString())
                // Like every item, the main video prefers its downloaded copy when download access
                // is allowed.
                val downloadedVideo = getDownloadedVideoIfAllowed(video.id)
                val mainVideo = video.toMediaMetadataCompat(
                    resolveMediaUrl = resolveMediaUrl,
                    mediaId = mainVideoMediaId,
                    downloadItem = downloadedVideo,
                )
                mainVideo.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.RELATED.code)
                }
                result.add(mainVideo)
                indexInPlaylist++

                // build media item of each related video
                val relatedVideos = video.related ?: emptyList()
                relatedVideos.forEach { relatedVideo ->
                    val relatedVideoId = MediaContentLibraryTree.appendLeaf(mediaId, relatedVideo.id.toString())
                    val relatedDownloadedVideo = getDownloadedVideoIfAllowed(relatedVideo.id)
                    val relatedVideoItem = relatedVideo.toMediaMetadataCompat(
                        resolveMediaUrl = resolveMediaUrl,
                        mediaId = relatedVideoId,
                        downloadedItem = relatedDownloadedVideo,
                    )
                    relatedVideoItem.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.RELATED.code)
                    }
                    result.add(relatedVideoItem)
                    indexInPlaylist++
                }
            }
            is APIResult.Error -> {
                // On an API failure the queue is at most the single downloaded copy of the
                // requested video.
                result.addAll(buildDownloadedVideoFallback(MediaContentLibraryTree.extractLastChildId(mediaId)))
            }
        }
        return result
    }

    private suspend fun buildDownloadedVideoFallback(videoId: String): List<MediaMetadataCompat> {
        // Returns empty when the id is not numeric, when there is no accessible download, or when
        // the video is not saved in My Music. All three are needed to build the fallback item.
        val numId = videoId.toIntOrNull() ?: return emptyList()
        val downloadedVideo = getDownloadedVideoIfAllowed(numId) ?: return emptyList()
        val myMusicVideo = myMusicRepository.getItemByType(
            numId,
            MyMusicLibraryRepository.ItemType.Video
        ) ?: return emptyList()
        return MediaMetadataCompat.Builder().fromMyMusic(
            myMusicVideo,
            resolveMediaUrl,
            downloadedVideo
        ).build().let { item ->
            item.description.extras?.putAll(item.bundle)
            item.description.extras?.let { extras ->
                extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.RELATED.code)
            }
            // Even offline, the item is tagged as a related queue so it matches the online path.
            listOf(item)
        }
    }
}
