/*
 * Keeps the local library rows and the server in step, and reports each change on two flows. add
 * and remove return at once: they call the server on the IO dispatcher inside the application
 * scope, change the local rows only when the server reports success, and then emit a per-item
 * event. Album, full-sync and story paths emit only the general "updated" signal. Each read
 * filters rows loaded by type in memory. Media ids are turned into a stored type through typeOf
 * and into a bare id through itemId.
 */
package com.bribevan.androidradio.backend.repository

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.core.database.sqlite.transaction
import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.backend.entity.MyMusicItem
import com.bribevan.androidradio.backend.model.MyMusicResponse
import com.bribevan.androidradio.backend.model.RJMyMusicItem
import com.bribevan.androidradio.backend.model.toMyMusicItem
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's library ("My Music") kept in rj_my_music.db through [MyMusicDbHelper] and in step
 * with the server through [BribeVanService]. Events name the item by its id ("123").
 */
@Singleton
class MyMusicRepository @Inject constructor(
    private val context: Context,
    private val pref: PreferenceSettingsManager,
    private val syncDbHelper: SyncDbHelper,
    private val myMusicDbHelper: MyMusicDbHelper,
    private val service: BribeVanService,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
    private val moshi: Moshi,
) : BaseRepository() {

    /**
     * With the 64-slot buffer, emit does not suspend while collectors lag by up to 64 events. With
     * no collector at all, an event is lost.
     */
    private val mutableMyMusicEvent = MutableSharedFlow<MyMusicEvent>(extraBufferCapacity = 64)

    /**
     * The JvmName gives Java callers myMusicEventFlow(), so the property's getter does not clash
     * with getMyMusicEvent() below.
     */
    @get:JvmName("myMusicEventFlow")
    val myMusicEvent: SharedFlow<MyMusicEvent> = mutableMyMusicEvent

    private val mutableMyMusicUpdatedEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 64)

    /** Emits after every change of the stored library. */
    val myMusicUpdatedEvent: Flow<Unit> = mutableMyMusicUpdatedEvent

    /**
     * Lazy: the adapter is looked up on the first store, not when the repository is built.
     */
    private val itemAdapter by lazy { moshi.adapter(RJMyMusicItem::class.java) }

    fun getMyMusicEvent(): Flow<MyMusicEvent> = myMusicEvent

    /** Announces a change to the rows, made here or by [com.bribevan.data.repository.MyMusicLibraryRepositoryImpl]. */
    internal suspend fun announce(event: MyMusicEvent) {
        mutableMyMusicEvent.emit(event)
        // A failure changed no rows, so it does not trigger the general "updated" signal.
        if (event !is MyMusicEvent.Failed) mutableMyMusicUpdatedEvent.emit(Unit)
    }

    fun isAddedToMyMusic(mediaId: String): Boolean {
        // A media id whose type cannot be found counts as not in the library, and the database is
        // not asked.
        val type = typeOf(mediaId) ?: return false
        return myMusicDbHelper.isAdded(itemId(mediaId), type)
    }

    fun isMediaIdAddedToLibrary(mediaId: String): Boolean = isAddedToMyMusic(mediaId)

    fun add(mediaId: String) {
        val type = typeOf(mediaId) ?: return
        val id = itemId(mediaId)
        // The result arrives later as an event, not as a return value. Callers must collect
        // myMusicEvent to learn the outcome.
        applicationScope.launch(ioDispatcher) {
            val result = apiCall { service.saveToMyMusic(id, type) }
            // Both must hold: the call succeeded, and the server's own success flag is true. Only
            // then are the returned items stored.
            if (result is APIResult.Success && result.data.success) {
                store(result.data.items)
                announce(MyMusicEvent.AddedToLibrary(id))
            } else {
                announce(MyMusicEvent.Failed(id))
            }
        }
    }

    fun remove(mediaId: String) {
        val type = typeOf(mediaId) ?: return
        val id = itemId(mediaId)
        applicationScope.launch(ioDispatcher) {
            val result = apiCall { service.removeFromMyMusic(id, type) }
            if (result is APIResult.Success && result.data.success) {
                // The local row is deleted only after the server confirms, so a failed call leaves
                // the library as it was.
                myMusicDbHelper.delete(id, type)
                announce(MyMusicEvent.RemovedFromLibrary(id))
            } else {
                announce(MyMusicEvent.Failed(id))
            }
        }
    }

    /**
     * Unlike add, this suspends and returns the outcome to the caller. It emits no per-item event,
     * only the general one.
     */
    suspend fun addAlbum(mediaId: String): Boolean = withContext(ioDispatcher) {
        val result = apiCall { service.saveToMyMusic(itemId(mediaId), "album") }
        (result is APIResult.Success && result.data.success).also {
            if (it) {
                // it is true only when result is a Success, so the cast holds.
                store((result as APIResult.Success).data.items)
                mutableMyMusicUpdatedEvent.emit(Unit)
            }
        }
    }

    suspend fun removeAlbum(mediaId: String): Boolean = withContext(ioDispatcher) {
        val id = itemId(mediaId)
        val result = apiCall { service.removeFromMyMusic(id, "album") }
        (result is APIResult.Success && result.data.success).also {
            if (it) {
                myMusicDbHelper.delete(id, "album")
                mutableMyMusicUpdatedEvent.emit(Unit)
            }
        }
    }

    /**
     * Fetches the library from the server: everything when [fullSync], else what changed since
     * the newest stored row. A full fetch replaces the stored rows, in one transaction (a read in
     * between would find the library empty).
     */
    fun update(fullSync: Boolean) {
        applicationScope.launch(ioDispatcher) {
            // A null date asks the server for the whole library.
            val since = if (fullSync) null else myMusicDbHelper.getLastUpdateDate()
            val result = apiCall { service.getUpdateMyMusic(since) }
            if (result is APIResult.Success && result.data.success) {
                // Deletions run before the new items are stored. An item that is both deleted and
                // listed again therefore ends up stored. If the block throws, the transaction is
                // not marked successful, and none of these changes stay.
                myMusicDbHelper.writableDatabase.transaction {
                    if (fullSync) myMusicDbHelper.deleteAll()
                    result.data.deleted.forEach { myMusicDbHelper.delete(it.itemId, it.itemType) }
                    store(result.data.items)
                }
                // Emitted after the transaction has ended, and only when the server answered with
                // success.
                mutableMyMusicUpdatedEvent.emit(Unit)
            }
        }
    }

    /** Keeps the stories that the upload answer lists. */
    fun saveSelfie(response: MyMusicResponse) {
        store(response.items)
        // tryEmit, because this function does not suspend. If the buffer is full, the signal is
        // dropped instead of waited for.
        mutableMyMusicUpdatedEvent.tryEmit(Unit)
    }

    /** Rows of one type ("mp3", "video", "podcast", "album", "selfie"), songs optionally of one artist. */
    fun getItems(type: String, artistName: String? = null): List<MyMusicItem> =
        myMusicDbHelper.load(type).filter { artistName == null || it.title1 == artistName }

    fun getSongs(): List<MyMusicItem> = getItems("mp3")

    fun getVideos(): List<MyMusicItem> = getItems("video")

    fun getPodcasts(): List<MyMusicItem> = getItems("podcast")

    fun getInAppStories(): List<MyMusicItem> = getItems("selfie")

    fun getMp3sForArtist(artist: String): List<MyMusicItem> = getItems("mp3", artist)

    /** One song row per artist, in stored order. */
    fun getArtists(justShowSynced: Boolean): List<MyMusicItem> =
        getItems("mp3").filter { !justShowSynced || isSynced("mp3", it) }.distinctBy { it.title1 }

    /**
     * An album is listed if at least one of its stored songs is downloaded. This reloads every
     * song row once per album.
     */
    fun getAlbums(justShowSynced: Boolean): List<MyMusicItem> =
        getItems("album").filter { album ->
            !justShowSynced || getItems("mp3").any { it.albumId == album.itemId && isSynced("mp3", it) }
        }

    /** The songs of one album, in track order. */
    fun getAlbum(albumId: String, justShowSynced: Boolean): List<MyMusicItem> =
        getItems("mp3").filter { it.albumId == albumId && (!justShowSynced || isSynced("mp3", it)) }
            .sortedBy { it.albumTrack?.toIntOrNull() ?: Int.MAX_VALUE }

    /** Playable items whose titles or album name hold [query]. */
    fun search(query: String): List<MediaBrowserCompat.MediaItem> =
        myMusicDbHelper.search(query).mapNotNull { item ->
            val prefix = when (item.type) {
                "mp3" -> "__MP3_ID__"
                "video" -> "__VIDEO_ID__"
                "podcast" -> "__PODCAST_ID__"
                else -> return@mapNotNull null
            }
            // The media id is built as prefix, '/', item id, for example "__MP3_ID__/123". itemId
            // strips it back to "123". Rows of any other type were dropped by the when above.
            val description = MediaDescriptionCompat.Builder()
                .setMediaId("$prefix/${item.itemId}")
                .setTitle(item.title2)
                .setSubtitle(item.title1)
                .setIconUri(item.thumbnail?.let { Uri.parse(it) })
                .build()
            MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }

    private fun store(items: List<RJMyMusicItem>) {
        // Each server item is stored together with its own JSON form, through upsert.
        items.forEach { myMusicDbHelper.upsert(it.toMyMusicItem(itemAdapter.toJson(it))) }
    }

    /**
     * The sync key joins type and id, for example "mp3" and "123" give "mp3_123".
     */
    private fun isSynced(type: String, item: MyMusicItem): Boolean = syncDbHelper.isSynced("${type}_${item.itemId}")

    /** The stored type of a media id; an album id that is no track is an "album". */
    private fun typeOf(mediaId: String): String? =
        if (mediaId.startsWith("__ALBUM_ID__") && !mediaId.contains('|')) "album" else myMusicDbHelper.getType(mediaId)

    /**
     * Takes the text after the last '|' and then after the last '/'. For example,
     * "__ALBUM_ID__/7|__MP3_ID__/123" gives "__MP3_ID__/123" and then "123". A string with neither
     * character comes back unchanged.
     */
    private fun itemId(mediaId: String): String = mediaId.substringAfterLast('|').substringAfterLast('/')
}
