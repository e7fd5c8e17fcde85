/*
 * Keeps My Music in step between the server and the local MyMusicDbHelper database. Every read
 * goes through rows, which fetches the whole library and replaces the stored rows before reading.
 * It does this on first use, after deleteAll and after a failed fetch. Adds and removes call the
 * server first and change the database only with what the server confirms. They then announce the
 * outcome through MyMusicRepository, whose stream eventBus re-exposes.
 */
package com.bribevan.data.repository

import androidx.core.database.sqlite.transaction
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.toMyMusicItem
import com.bribevan.androidradio.backend.entity.MyMusicItem
import com.bribevan.androidradio.backend.entity.toMyMusicMediaItem
import com.bribevan.androidradio.backend.entity.toPayload
import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.serialization.decodeOrNull
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.ItemIdAndType
import com.bribevan.data.service.model.MyMusicItemsRequestBody
import com.bribevan.data.service.model.MyMusicResponse
import com.bribevan.data.service.model.RJMyMusicItem
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.MyMusicSearchResults
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository.AlbumTracks
import com.bribevan.domain.repository.MyMusicLibraryRepository.ItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * My Music over the server's add_to_my_music / remove_from_my_music / getUpdateMyMusic calls, with
 * the items kept on the device in rj_my_music.db ([MyMusicDbHelper]). The first read after start
 * fetches the whole library from the server. [MyMusicRepository] keeps the same rows: its changes and
 * these are announced on one stream, so a page hears a change made through either.
 */
class MyMusicLibraryRepositoryImpl(
    private val api: BribeVanAPI,
    private val db: MyMusicDbHelper,
    private val mp3sRepository: Mp3sRepository,
    private val json: Json,
    private val myMusicRepository: MyMusicRepository,
) : MyMusicLibraryRepository {
    /**
     * Each MyMusicEvent becomes the library event of the same kind with the same id; nothing is
     * added or dropped.
     */
    override val eventBus: Flow<MyMusicLibraryEvent> = myMusicRepository.myMusicEvent.map { event ->
        when (event) {
            is MyMusicEvent.AddedToLibrary -> MyMusicLibraryEvent.Success(event.id)
            is MyMusicEvent.RemovedFromLibrary -> MyMusicLibraryEvent.Removed(event.id)
            is MyMusicEvent.Failed -> MyMusicLibraryEvent.Failed(event.id)
        }
    }

    @Volatile
    private var synced = false

    override suspend fun addToLibrary(mediaId: String) {
        // A media id that does not resolve fails at once, without calling the server, and is
        // announced with the id extractId takes from it.
        val item = itemOf(mediaId) ?: return myMusicRepository.announce(MyMusicEvent.Failed(extractId(mediaId)))
        val result = api.saveToMyMusic(item.itemId, item.itemType)
        // Needs both a successful request and a true success flag. The answer's items and
        // deletions are then merged into the stored rows without clearing the rest.
        if (result is NetworkResult.Success && result.data.success) {
            store(result.data)
            myMusicRepository.announce(MyMusicEvent.AddedToLibrary(item.itemId))
        } else {
            myMusicRepository.announce(MyMusicEvent.Failed(item.itemId))
        }
    }

    override suspend fun removeFromLibrary(mediaId: String) = removeFromLibrary(listOf(mediaId))

    override suspend fun removeFromLibrary(mediaIds: List<String>) {
        val items = mediaIds.mapNotNull { itemOf(it) }
        // No request is made when no media id resolves, and every id then gets a Failed event.
        val result = if (items.isEmpty()) null else api.removeFromMyMusic(MyMusicItemsRequestBody(items))
        // Only items the server lists back as removed are deleted locally. A failure or a false
        // success flag removes none.
        val removed = (result as? NetworkResult.Success)?.data?.takeIf { it.success }?.items.orEmpty()
        withContext(Dispatchers.IO) { removed.forEach { db.delete(it.itemId, it.itemType) } }
        // Each passed media id gets exactly one event: Removed when an item with the same id and
        // type is among the confirmed ones, and Failed otherwise.
        mediaIds.forEach { mediaId ->
            val item = itemOf(mediaId)
            if (item != null && removed.any { it.itemId == item.itemId && it.itemType == item.itemType }) {
                myMusicRepository.announce(MyMusicEvent.RemovedFromLibrary(item.itemId))
            } else {
                myMusicRepository.announce(MyMusicEvent.Failed(extractId(mediaId)))
            }
        }
    }

    override suspend fun isAddedToLibrary(id: Int, type: ItemType): Boolean =
        rows { db.isAdded(id.toString(), type.wireName) }

    override suspend fun isMediaIdAddedToLibrary(mediaId: String): Boolean {
        val item = itemOf(mediaId) ?: return false
        return rows { db.isAdded(item.itemId, item.itemType) }
    }

    override suspend fun isAlbumAddedToMyMusic(albumId: String): Boolean = rows { db.isAdded(albumId, "album") }

    override suspend fun getItemByType(id: Int, type: ItemType): MyMusicMediaItem? =
        rows { db.loadByIdAndType(id.toString(), type.wireName) }?.toDomain()

    override suspend fun getItemsByType(type: ItemType): List<MyMusicMediaItem> =
        rows { db.load(type.wireName) }.mapNotNull { it.toDomain() }

    override suspend fun getAlbumsList(): List<MyMusicMediaItem> = getItemsByType(ItemType.Album)

    /**
     * An exact, case-sensitive match on the song's artist or on title1.
     */
    override suspend fun getArtistTracks(artist: String): List<MyMusicMediaItem> =
        getItemsByType(ItemType.Mp3).filter { (it as? MyMusicMediaItem.Mp3)?.artist == artist || it.title1 == artist }

    /**
     * The album's songs in track order: those stored with the album entry, else the songs added from it. The entry is
     * keyed by the id the app names the album by (its first song's, as Browse gives it); the songs carry the album's own.
     */
    override suspend fun getAlbumTracks(albumId: String, shuffle: Boolean): AlbumTracks {
        val albumRow = rows { db.loadByIdAndType(albumId, "album") }
        // A missing album row or undecodable JSON leaves stored null and the track list empty.
        val stored = albumRow?.let { decode(it) }
        val fromAlbum = stored?.item?.albumTracks.orEmpty().mapNotNull { track ->
            val rj = RJMyMusicItem(track.id.toString(), "mp3", stored!!.updatedAt, track)
            rj.toRow().toDomain()
        }
        val tracks = fromAlbum.ifEmpty {
            // Falls back to stored songs whose albumId matches the album's own id when it is
            // known, and the passed id otherwise. Songs with a missing or non-numeric track number
            // sort last, e.g. "3", null and "1" give 1, 3, null.
            rows { db.load("mp3") }.filter { it.albumId == (stored?.item?.albumId?.toString() ?: albumId) }
                .sortedBy { it.albumTrack?.toIntOrNull() ?: Int.MAX_VALUE }
                .mapNotNull { it.toDomain() }
        }
        // Any failure loading the album's details leaves album null, but the tracks are still
        // returned.
        val album = runCatching { mp3sRepository.loadAlbum(albumId) }.getOrNull()
        return AlbumTracks(album, if (shuffle) tracks.shuffled() else tracks)
    }

    override suspend fun searchMusic(term: String): MyMusicSearchResults {
        // Rows that fail to convert are left out, and each found item goes into the list of its
        // subtype.
        val found = rows { db.search(term) }.mapNotNull { it.toDomain() }
        return MyMusicSearchResults(
            videos = found.filterIsInstance<MyMusicMediaItem.Video>(),
            songs = found.filterIsInstance<MyMusicMediaItem.Mp3>(),
            podcasts = found.filterIsInstance<MyMusicMediaItem.Podcast>(),
            albums = found.filterIsInstance<MyMusicMediaItem.Album>(),
        )
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) { db.deleteAll() }
        // Clearing the flag makes the next read fetch the whole library from the server again.
        synced = false
    }

    /** Reads the stored rows, after fetching the whole library once from the server. */
    private suspend fun <T> rows(read: () -> T): T {
        // A failed fetch leaves synced false, so this read uses whatever is stored and the next
        // read tries again.
        if (!synced) {
            val result = api.getUpdateMyMusic()
            if (result is NetworkResult.Success && result.data.success) {
                store(result.data, replace = true)
                synced = true
            }
        }
        return withContext(Dispatchers.IO) { read() }
    }

    /** Stores the answer's rows (in place of all stored rows with [replace]) in one transaction: a read never finds them half written. */
    private suspend fun store(response: MyMusicResponse, replace: Boolean = false) = withContext(Dispatchers.IO) {
        db.writableDatabase.transaction {
            if (replace) db.deleteAll()
            // Deletions run before upserts, so an item both deleted and returned in items ends up
            // stored.
            response.deleted.forEach { db.delete(it.itemId, it.itemType) }
            response.items.forEach { db.upsert(it, json) }
        }
    }

    private fun RJMyMusicItem.toRow(): MyMusicItem =
        toMyMusicItem(json.encodeToString(RJMyMusicItem.serializer(), this))

    private fun decode(row: MyMusicItem): RJMyMusicItem? = json.decodeOrNull(RJMyMusicItem.serializer(), row.json)

    /**
     * Any exception while building the domain item, including an undecodable row, gives null.
     */
    private fun MyMusicItem.toDomain(): MyMusicMediaItem? =
        runCatching { toMyMusicMediaItem(decode(this)?.toPayload()) }.getOrNull()

    /** "__MP3_ID__/42" gives item 42 of type mp3; an album id without a track ("__ALBUM_ID__/7") is the album. */
    private fun itemOf(mediaId: String): ItemIdAndType? {
        // Album ids with no '|' are typed as album directly. All other ids take the type
        // db.getType gives for the whole media id.
        val type = if (mediaId.startsWith("__ALBUM_ID__") && !mediaId.contains('|')) "album" else db.getType(mediaId)
        // The id is the text after the last '|' and then after the last '/', e.g. "__MP3_ID__|42"
        // gives "42".
        val id = mediaId.substringAfterLast('|').substringAfterLast('/')
        return if (type == null || id.isEmpty()) null else ItemIdAndType(id, type)
    }

    private val ItemType.wireName: String
        get() = when (this) {
            ItemType.Mp3 -> "mp3"
            ItemType.Video -> "video"
            ItemType.Podcast -> "podcast"
            ItemType.Album -> "album"
        }
}
