package com.bribevan.androidradio.backend.repository

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bribevan.androidradio.DownloadService
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.ArtistRequestBody
import com.bribevan.androidradio.backend.model.RJMyMusicItem
import com.bribevan.androidradio.backend.model.toMyMusicItem
import com.bribevan.androidradio.backend.model.VoteResponse
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.squareup.moshi.Moshi
import java.io.File
import java.net.URI
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

private const val TAG = "SyncedMusicRepository"
private const val SYNC_CHANNEL_ID = "sync_channel"

/**
 * Downloads songs, videos and podcasts for offline play and keeps them in rj_sync.db through
 * [SyncDbHelper]. Requests are queued by working id ("mp3_123"); one item downloads at a time
 * while [DownloadService] shows the progress notification. A downloaded item is also added to
 * My Music. Events name the item by its id ("123").
 */
@Singleton
class SyncedMusicRepository @Inject constructor(
    private val context: Context,
    private val pref: PreferenceSettingsManager,
    private val service: BribeVanService,
    private val syncDbHelper: SyncDbHelper,
    private val myMusicDbHelper: MyMusicDbHelper,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
    private val moshi: Moshi,
) : BaseRepository() {

    private val mutableSyncEvent = MutableSharedFlow<SyncEvent>(extraBufferCapacity = 64)

    @get:JvmName("syncEventFlow")
    val syncEvent: SharedFlow<SyncEvent> = mutableSyncEvent

    private val mutableSyncUpdatedEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 64)

    /** Emits after every change of the stored downloads. */
    val syncUpdatedEvent: Flow<Unit> = mutableSyncUpdatedEvent

    /** Pending downloads, working id to media id, in the order they were asked for. */
    private val queue = LinkedHashMap<String, String>()

    /** Items queued since the queue was last empty. */
    var downloadBatchCount = 0
        private set

    /** Items left, the one downloading included. */
    val number: Int
        get() = synchronized(queue) { queue.size }

    private var downloadJob: Job? = null
    private var currentTitle: String = ""
    private var currentProgress: Int = 0

    fun getSyncEvent(): Flow<SyncEvent> = syncEvent

    fun isDownloading(): Boolean = number > 0

    /** 0 not synced, 1 queued, 2 stored. */
    fun getSyncStatus(mediaId: String): Int {
        val id = syncDbHelper.createId(mediaId) ?: return SyncStatus.STATUS_NOT_SYNCED.status
        if (synchronized(queue) { queue.containsKey(id) }) return SyncStatus.STATUS_SYNCING.status
        return syncDbHelper.getSyncStatus(id)
    }

    suspend fun getSyncStatusSuspend(mediaId: String): Int = withContext(ioDispatcher) { getSyncStatus(mediaId) }

    fun isSynced(mediaId: String): Boolean = syncDbHelper.createId(mediaId)?.let { syncDbHelper.isSynced(it) } ?: false

    /** The stored item of a media id, or null. */
    fun get(mediaId: String): SyncItem? = syncDbHelper.createId(mediaId)?.let { syncDbHelper.load(it) }

    /** The stored item of a working id ("mp3_123"), or null. */
    fun getSyncItem(itemId: String): SyncItem? = syncDbHelper.load(itemId)

    /** 1 songs, 2 videos, 3 podcasts, 4 stories. */
    fun getItems(type: Int): List<SyncItem> =
        (if (type == 4) "selfie\\__%" else syncDbHelper.getItemIdPattern(type))?.let { syncDbHelper.loadAll(it) } ?: emptyList()

    fun getMp3s(): List<SyncItem> = getItems(1)

    fun getVideos(): List<SyncItem> = getItems(2)

    fun getPodcasts(): List<SyncItem> = getItems(3)

    fun getStories(): List<SyncItem> = getItems(4)

    /** Keeps the stored copy's like count and vote in step with the server's answer. */
    fun update(mediaId: String, voteResponse: VoteResponse) {
        val item = get(mediaId) ?: return
        val json = JSONObject(item.json)
        json.put("likes", voteResponse.likes)
        voteResponse.likesPretty?.let { json.put("likes_pretty", it) }
        json.put("vote", voteResponse.vote ?: JSONObject.NULL)
        voteResponse.plays?.let { json.put("plays", it) }
        if (syncDbHelper.update(item.itemId ?: return, json.toString()) > 0) mutableSyncUpdatedEvent.tryEmit(Unit)
    }

    /** Replaces the stored copy's JSON with a fresh answer from the server. */
    fun update(mediaId: String, item: RJMediaItem) {
        val id = syncDbHelper.createId(mediaId) ?: return
        val json = moshi.adapter(RJMediaItem::class.java).toJson(item)
        if (syncDbHelper.update(id, json) > 0) mutableSyncUpdatedEvent.tryEmit(Unit)
    }

    /** Replaces the stored copy's JSON with [json], the server's fresh answer in its own field names. */
    fun update(mediaId: String, json: String) {
        val id = syncDbHelper.createId(mediaId) ?: return
        if (syncDbHelper.update(id, json) > 0) mutableSyncUpdatedEvent.tryEmit(Unit)
    }

    /** Named form of [masterSync]: one track, or with only [playlistId] a playlist, podcast show or artist. */
    fun download(trackId: String?, playlistId: String?) = masterSync(trackId, playlistId)

    /**
     * With only [albumId], the whole collection is synced: an mp3 or video playlist, a podcast
     * show, or otherwise [albumId] is taken as an artist name. With both, the album's tracks are
     * synced. With [mediaId] alone, that one item.
     */
    fun masterSync(mediaId: String?, albumId: String?) {
        if (mediaId.isNullOrEmpty() && albumId.isNullOrEmpty()) return
        applicationScope.launch(ioDispatcher) {
            val ids: List<String> = try {
                when {
                    albumId == null -> listOf(mediaId!!)
                    mediaId != null -> service.requestMp3(itemId(mediaId)).albumTracks.map { "__MP3_ID__/${it.id}" }
                    albumId.startsWith("__MP3_PLAYLIST_ID__") ->
                        service.requestMp3PlaylistWithItems(itemId(albumId)).items.orEmpty().map { "__MP3_ID__/${it.id}" }
                    albumId.startsWith("__VIDEO_PLAYLIST_ID__") ->
                        service.requestVideoPlaylistWithItems(itemId(albumId)).items.map { "__VIDEO_ID__/${it.id}" }
                    albumId.startsWith("__PODCAST_SHOW_ID__") ->
                        service.requestPodcastShow(itemId(albumId)).podcasts.map { "__PODCAST_ID__/${it.id}" }
                    else -> service.requestArtist(ArtistRequestBody(albumId)).mp3s.map { "__MP3_ID__/${it.id}" }
                }
            } catch (e: Exception) {
                logError("could not list the items of ${albumId ?: mediaId}", e)
                listOfNotNull(mediaId).forEach { mutableSyncEvent.tryEmit(SyncEvent.Failed(itemId(it))) }
                return@launch
            }
            enqueue(ids)
        }
    }

    private fun enqueue(mediaIds: List<String>) {
        var added = false
        synchronized(queue) {
            if (queue.isEmpty()) downloadBatchCount = 0
            for (mediaId in mediaIds) {
                val id = syncDbHelper.createId(mediaId) ?: continue
                if (queue.containsKey(id) || syncDbHelper.isSynced(id)) continue
                queue[id] = mediaId
                downloadBatchCount++
                added = true
            }
        }
        if (added) {
            mutableSyncUpdatedEvent.tryEmit(Unit)
            startQueue()
        }
    }

    private fun startQueue() {
        synchronized(queue) {
            if (downloadJob?.isActive == true) return
            downloadJob = applicationScope.launch(ioDispatcher) {
                withContext(mainDispatcher) { DownloadService.startDownloadService(context) }
                while (isActive) {
                    val next = synchronized(queue) { queue.entries.firstOrNull()?.toPair() } ?: break
                    val (id, mediaId) = next
                    val ok = try {
                        downloadOne(id, mediaId)
                    } catch (e: Exception) {
                        logError("download of $mediaId failed", e)
                        false
                    }
                    synchronized(queue) { queue.remove(id) }
                    mutableSyncEvent.tryEmit(if (ok) SyncEvent.Success(itemId(mediaId)) else SyncEvent.Failed(itemId(mediaId)))
                    mutableSyncUpdatedEvent.tryEmit(Unit)
                }
                withContext(mainDispatcher) { DownloadService.stopDownloadService(context) }
            }
            // A request queued while the job ends (its queue found empty, it stops the service on the main thread)
            // finds the job still active and does not start it: once the job has ended, the next one takes it.
            downloadJob?.invokeOnCompletion { cause -> if (cause == null && number > 0) startQueue() }
        }
    }

    /** Fetches the item, downloads its media, photo and thumbnail, and stores the row. */
    private suspend fun downloadOne(id: String, mediaId: String): Boolean {
        val itemId = itemId(mediaId)
        val item = when {
            id.startsWith("podcast") -> service.requestPodcast(itemId)
            id.startsWith("video") -> service.requestVideo(itemId)
            else -> service.requestMp3(itemId)
        }
        currentTitle = listOfNotNull(item.artist, item.song ?: item.title).joinToString(" - ")
        currentProgress = 0
        withContext(mainDispatcher) { DownloadService.updateDownloadService(context) }
        val lowQuality = if (id.startsWith("video")) pref.useLowQualityVideoLink else pref.useLowQualityAudioLink
        val mediaUrl = item.getMediaSyncQuality(if (lowQuality) "lq_link" else "hq_link") ?: item.link
        val extension = if (id.startsWith("video")) ".mp4" else ".mp3"
        val syncItem = SyncItem(id, moshi.adapter(RJMediaItem::class.java).toJson(item), mediaUrl, item.photo, item.thumbnail)
        syncItem.localMediaUri = fetch(id, mediaUrl, "$id$extension", true) ?: return false
        syncItem.localPhotoUri = item.photo?.let { fetch(id, it, "$id.jpg", false) }
        syncItem.localThumbnailUri = item.thumbnail?.let { fetch(id, it, "${id}_thumb.jpg", false) }
        synchronized(queue) {
            if (!queue.containsKey(id)) {
                listOfNotNull(syncItem.localMediaUri, syncItem.localPhotoUri, syncItem.localThumbnailUri).forEach { File(URI(it)).delete() }
                return false
            }
            syncDbHelper.insert(syncItem)
        }
        addToMyMusic(id)
        return true
    }

    /** Items downloaded are in My Music too: the server's answer is kept in rj_my_music.db before the download counts as done. */
    private suspend fun addToMyMusic(id: String) {
        val type = id.substringBefore('_')
        val itemId = id.substringAfter('_')
        if (myMusicDbHelper.isAdded(itemId, type)) return
        val result = apiCall { service.saveToMyMusic(itemId, type) }
        if (result is APIResult.Success && result.data.success) {
            result.data.items.forEach { myMusicDbHelper.upsert(it.toMyMusicItem(moshi.adapter(RJMyMusicItem::class.java).toJson(it))) }
        }
    }

    /**
     * Writes [url] to a file of the app's own storage and returns its file URI, or null. Stops once [id]
     * leaves the queue.
     */
    private fun fetch(id: String, url: String, fileName: String, primary: Boolean): String? {
        val file = File(context.getExternalFilesDir(null) ?: context.filesDir, fileName)
        return try {
            val connection = URL(url).openConnection()
            val length = connection.contentLengthLong
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var total = 0L
                    while (true) {
                        if (synchronized(queue) { !queue.containsKey(id) }) throw IllegalStateException("$fileName is no longer queued")
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        total += read
                        if (primary && length > 0) currentProgress = (total * 100 / length).toInt()
                    }
                }
            }
            file.toURI().toString()
        } catch (e: Exception) {
            logError("could not fetch $url", e)
            file.delete()
            null
        }
    }

    /** Stores a story the user just made from its local video and thumbnail. */
    fun syncSelfie(selfie: RJMyMusicItem, videoUri: Uri, thumbnailUri: Uri) {
        val item = SyncItem(
            "selfie_${selfie.itemId}", moshi.adapter(RJMyMusicItem::class.java).toJson(selfie), selfie.item?.link, selfie.item?.photo,
            selfie.item?.thumbnail,
        )
        item.localMediaUri = videoUri.toString()
        item.localPhotoUri = thumbnailUri.toString()
        item.localThumbnailUri = thumbnailUri.toString()
        syncDbHelper.insert(item)
        mutableSyncEvent.tryEmit(SyncEvent.Success(selfie.itemId))
        mutableSyncUpdatedEvent.tryEmit(Unit)
    }

    /** Takes the item out of the queue, or deletes its files and row. */
    fun remove(mediaId: String) {
        val id = syncDbHelper.createId(mediaId) ?: return
        synchronized(queue) { queue.remove(id) }
        applicationScope.launch(ioDispatcher) {
            syncDbHelper.deleteFilesAndItems(listOf(id))
            mutableSyncEvent.tryEmit(SyncEvent.Removed(itemId(mediaId)))
            mutableSyncUpdatedEvent.tryEmit(Unit)
        }
    }

    fun deleteAll(): Int = syncDbHelper.deleteAll().also { mutableSyncUpdatedEvent.tryEmit(Unit) }

    /** Drops every pending download and stops the service. */
    fun cancel() {
        synchronized(queue) {
            queue.clear()
            downloadBatchCount = 0
            downloadJob?.cancel()
            downloadJob = null
        }
        DownloadService.stopDownloadService(context)
        mutableSyncUpdatedEvent.tryEmit(Unit)
    }

    fun buildNotification(): Notification? = notificationBuilder().build()

    /** Null when nothing downloads; else e.g. "Artist - Song (2 of 5)" with its progress. */
    fun createUpdateNotification(): Notification? {
        if (!isDownloading()) return null
        val current = downloadBatchCount - number + 1
        return notificationBuilder()
            .setContentTitle("$currentTitle ($current of $downloadBatchCount)")
            .setProgress(100, currentProgress, false)
            .build()
    }

    private fun notificationBuilder(): NotificationCompat.Builder {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(SYNC_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.sync_channel_name))
                .setDescription(context.getString(R.string.sync_channel_description))
                .build()
        )
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("")
            .setOngoing(true)
            .setShowWhen(false)
            .setProgress(100, 0, false)
            .apply {
                if (launch != null) setContentIntent(
                    PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            }
    }

    private fun logError(message: String, e: Exception) {
        com.bribevan.domain.Logger.e(message, e, TAG)
    }

    private fun itemId(mediaId: String): String = mediaId.substringAfterLast('|').substringAfterLast('/')
}
