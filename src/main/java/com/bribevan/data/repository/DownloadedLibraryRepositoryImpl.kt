/*
 * Maps reads and download commands for downloaded songs, videos and podcast episodes onto
 * SyncedMusicRepository, which holds the rows and runs the downloads. Reads run on ioDispatcher
 * and turn each stored row's JSON into a DownloadedMediaItem. Download and remove calls pass
 * straight through, and the sync stream is re-emitted as DownloadEvents. Rows are looked up by two
 * key forms: rowId for getSyncItem, and mediaId for get and update.
 */
package com.bribevan.data.repository

import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.toBackgroundVideo
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.repository.DownloadEvent
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.DownloadedLibraryRepository.ItemType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The downloaded songs, videos and podcast episodes, as the current screens and the playback service
 * read them. The files and their rows (rj_sync.db) are kept by [SyncedMusicRepository], which also
 * runs the download queue; each row holds the item's JSON as the server sent it, read here into
 * [DownloadedMediaItem] with the local file URIs in place of the server's.
 */
class DownloadedLibraryRepositoryImpl(
    private val syncedMusicRepository: SyncedMusicRepository,
    private val api: BribeVanAPI,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
) : DownloadedLibraryRepository {

    /**
     * Starts collecting the sync stream in scope at construction and keeps no replay, so a
     * collector sees only events emitted after it subscribes. Each SyncEvent becomes the
     * DownloadEvent of the same kind and id.
     */
    override val downloadsEventBus: SharedFlow<DownloadEvent> =
        syncedMusicRepository.syncEvent
            .map { event ->
                when (event) {
                    is SyncEvent.Success -> DownloadEvent.Success(event.id)
                    is SyncEvent.Failed -> DownloadEvent.Failed(event.id)
                    is SyncEvent.Removed -> DownloadEvent.Removed(event.id)
                }
            }
            .shareIn(scope, SharingStarted.Eagerly)

    /**
     * Looks up by row key, e.g. id 42 as Mp3 becomes "mp3_42". The result is null when no row
     * exists or its JSON does not decode.
     */
    override suspend fun getDownloadItem(id: Int, type: ItemType): DownloadedMediaItem? =
        withContext(ioDispatcher) { syncedMusicRepository.getSyncItem(rowId(id.toString(), type))?.toDownloadedMediaItem() }

    /**
     * True for any stored row under the key, even one whose JSON would not decode.
     */
    override suspend fun isDownloaded(id: Int, type: ItemType): Boolean =
        withContext(ioDispatcher) { syncedMusicRepository.getSyncItem(rowId(id.toString(), type)) != null }

    /**
     * The type code passed is the type's position in ItemType counted from one. Rows whose JSON
     * fails to decode are dropped without being reported.
     */
    override suspend fun getItemsByType(type: ItemType): List<DownloadedMediaItem> =
        withContext(ioDispatcher) { syncedMusicRepository.getItems(type.ordinal + 1).mapNotNull { it.toDownloadedMediaItem() } }

    /**
     * Returns whether a row existed before the removal. The check runs on ioDispatcher and the
     * remove call on the caller's context.
     */
    override suspend fun removeMedia(mediaId: String): Boolean {
        val stored = withContext(ioDispatcher) { syncedMusicRepository.get(mediaId) != null }
        syncedMusicRepository.remove(mediaId)
        return stored
    }

    /**
     * Removes each id in turn, in list order; an empty list does nothing.
     */
    override fun removeIds(mediaIds: List<String>) = mediaIds.forEach { syncedMusicRepository.remove(it) }

    /**
     * Queues each id as a single-song sync through downloadMusic.
     */
    override fun downloadMediaIds(mediaIds: List<String>) = mediaIds.forEach { downloadMusic(it) }

    /**
     * The mp3 id and album id are the two masterSync arguments. downloadArtist and
     * downloadPodcastShow below pass null first and their own key second, and downloadMusic passes
     * the id first and null second.
     */
    override fun downloadAlbum(mp3Id: String, albumId: String) = syncedMusicRepository.masterSync(mp3Id, albumId)

    override fun downloadArtist(artistName: String) = syncedMusicRepository.masterSync(null, artistName)

    override fun downloadPodcastShow(mediaId: String) = syncedMusicRepository.masterSync(null, mediaId)

    override fun downloadMusic(mediaId: String) = syncedMusicRepository.masterSync(mediaId, null)

    /** A stored copy takes the server's fresh answer (likes, plays...); an item not downloaded is left alone. */
    override fun update(id: String, itemType: ItemType) {
        // Runs detached in scope and returns at once, so callers get no result. A failed request
        // leaves the stored copy unchanged.
        scope.launch(ioDispatcher) {
            // Uses the mediaId key form, e.g. "__MP3_ID__|42", not the row key the reads use.
            val mediaId = mediaId(id, itemType)
            if (syncedMusicRepository.get(mediaId) == null) return@launch
            val response = when (itemType) {
                ItemType.Mp3 -> api.requestMp3(id)
                ItemType.Video -> api.requestVideo(id)
                ItemType.Podcast -> api.requestPodcast(id)
            }
            if (response is NetworkResult.Success) {
                syncedMusicRepository.update(mediaId, json.encodeToString(RJMediaItem.serializer(), response.data))
            }
        }
    }

    private fun SyncItem.toDownloadedMediaItem(): DownloadedMediaItem? {
        val stored = json
        val item = runCatching { this@DownloadedLibraryRepositoryImpl.json.decodeFromString(RJMediaItem.serializer(), stored) }.getOrNull() ?: return null
        // Each URI prefers the local file, then the row's own URI, then the server's field.
        // Duration defaults to 0.0, and isLiked is true whenever any vote is present.
        return DownloadedMediaItem(
            id = item.id,
            type = item.type,
            mediaUri = localMediaUri ?: mediaUri,
            thumbnailUrl = localThumbnailUri ?: thumbnailUri ?: item.thumbnail,
            photoUri = localPhotoUri ?: photoUri ?: item.photo,
            song = item.song,
            artist = item.artist,
            artistTags = item.artistTags,
            title = item.title,
            date = item.date,
            shortDate = item.shortDate,
            description = item.description,
            podcastShowId = item.showPermLink,
            tracklist = item.tracklist,
            isTalkShow = item.talk,
            shareLink = item.shareLink,
            plays = item.plays,
            likes = item.likes,
            isLiked = item.vote != null,
            explicit = item.explicit,
            premiumOnly = item.premiumOnly,
            showPremiumBadge = item.showPremiumBadge,
            duration = item.duration ?: 0.0,
            lufs = item.lufs?.toDouble(),
            lyric = item.lyric,
            lyricsSnippets = item.lyricSnippets?.toDomain(),
            backgroundVideo = item.toBackgroundVideo(),
            bgColors = item.bgColors,
            credits = item.credits,
            creditTags = item.creditTags,
            creditsList = item.creditsList?.map { it.toDomain() },
            dateAdded = item.resolvedDateAdded,
            alternateMediaMetadata = (item.alternateSong ?: item.alternateVideo)?.toDomain(),
        )
    }

    private companion object {
        /**
         * Keys of the sync rows, e.g. Podcast 9 gives "podcast_9".
         */
        fun rowId(id: String, type: ItemType): String = when (type) {
            ItemType.Mp3 -> "mp3_$id"
            ItemType.Video -> "video_$id"
            ItemType.Podcast -> "podcast_$id"
        }

        /**
         * Ids with the type tag before a '|', e.g. Video 9 gives "__VIDEO_ID__|9".
         */
        fun mediaId(id: String, type: ItemType): String = when (type) {
            ItemType.Mp3 -> "__MP3_ID__|$id"
            ItemType.Video -> "__VIDEO_ID__|$id"
            ItemType.Podcast -> "__PODCAST_ID__|$id"
        }
    }
}
