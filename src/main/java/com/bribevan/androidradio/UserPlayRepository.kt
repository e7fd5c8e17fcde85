/*
 * Reports user plays to the server and keeps plays that were not delivered in a local database for
 * a later resend. sendOrInsert tries one play and stores it through UserPlayDbHelper when the call
 * fails or the server answers without success. sendRepository later loads every stored row, sends
 * them as one batch and deletes them only after a successful answer. Both launch on the app scope
 * with the default dispatcher, and sendUserPlays moves the network call to the IO dispatcher,
 * mapping NetworkResult to APIResult.
 */
package com.bribevan.androidradio

import android.support.v4.media.MediaMetadataCompat

import com.bribevan.androidradio.backend.db.UserPlayDbHelper
import com.bribevan.androidradio.backend.entity.UserPlayItem
import com.bribevan.androidradio.backend.model.UserPlay
import com.bribevan.androidradio.backend.repository.BaseRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.dagger.AppScope
import com.bribevan.androidradio.dagger.DefaultDispatcher
import com.bribevan.androidradio.dagger.IODispatcher
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.GenericResultResponse
import com.bribevan.data.service.model.UserPlays
import com.bribevan.domain.Logger
import com.bribevan.domain.repository.UserPlaysRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "UserPlayRepository"

/**
 * The dispatchers fall back to Dispatchers.Default and Dispatchers.IO when none are injected, but
 * the scope has no default and must always be supplied.
 */
class UserPlayRepository @Inject constructor(
    internal val api: BribeVanAPI,
    internal val userPlayDbHelper: UserPlayDbHelper,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    @AppScope private val repositoryScope: CoroutineScope,
) : BaseRepository(), UserPlaysRepository {
    /** A play the server does not take now is kept in the database and sent again by [sendRepository]. */
    override fun send(id: String, type: String) = sendOrInsert(id, type)

    /**
     * Reads writableDatabase in the background so the first open does not run on the caller's
     * thread; the returned handle is not kept.
     */
    fun openDatabase() {
        repositoryScope.launch(defaultDispatcher) {
            userPlayDbHelper.writableDatabase
        }
    }

    /**
     * Returns at once. If the request errors or the body's success flag is false, the rows stay
     * stored and are sent again on the next call.
     */
    fun sendRepository() {
        repositoryScope.launch(defaultDispatcher) {
            val list = userPlayDbHelper.load()
            // With nothing stored, no request is made.
            if (list.isEmpty()) return@launch
            // Stored playlist ids are carried over, so a resend sends the same data as the first
            // attempt.
            val userPlays = list.map { UserPlay(it.itemId, it.itemType, it.playlistId) }
            val result = sendUserPlays(userPlays)
            if (result is APIResult.Success && result.data.success) {
                // Deletes the list that was loaded and sent.
                userPlayDbHelper.deleteAll(list)
            }
        }
    }

    /**
     * Example: a network failure gives APIResult.Error, so needInsertInDb is true and the play is
     * stored as (id, type). A success whose body has success = true stores nothing.
     */
    fun sendOrInsert(id: String, type: String) {
        repositoryScope.launch(defaultDispatcher) {
            val result = sendUserPlays(listOf(UserPlay(id, type)))
            // A transport failure and a refusal by the server both count as not delivered.
            val needInsertInDb = when {
                result is APIResult.Error -> true
                result is APIResult.Success && !result.data.success -> true
                else -> false
            }
            if (needInsertInDb) {
                userPlayDbHelper.insert(UserPlayItem(id, type))
            }
        }
    }

    /**
     * Ends without sending or storing when the media id is null. Otherwise it works like the (id,
     * type) overload, but also sends and stores a playlist id.
     */
    fun sendOrInsert(metadata: MediaMetadataCompat) {
        repositoryScope.launch(defaultDispatcher) {
            val mediaId = metadata.description.mediaId
            Logger.d("SendOrInsert mediaID=$mediaId", TAG)
            if(mediaId == null) return@launch
            val type: String? = getMediaIdType(mediaId)
            val id = extractId(mediaId)
            // Only media ids under the MP3 or video playlist prefixes get a playlist id; all
            // others send null.
            var playlistId: String? =
                if (mediaId.startsWith("__MP3_PLAYLIST_ID__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")) {
                    val splitId = mediaId.split(*charArrayOf())[0]
                    splitId.split(*charArrayOf())[1]
                } else {
                    null
                }

            // An unknown type ends the coroutine after the id work, without a request or a
            // database row.
            if (type == null) return@launch
            val list = listOf(UserPlay(id, type, playlistId))

            val result = sendUserPlays(list)
            val needInsertInDb = when {
                result is APIResult.Error -> true
                result is APIResult.Success && !result.data.success -> true
                else -> false
            }
            if (needInsertInDb) {
                userPlayDbHelper.insert(UserPlayItem(id, type, playlistId))
            }
        }
    }

    /**
     * The checks run in order, so an id that matches several groups gets the first group's type.
     * Null means no prefix matched.
     */
    internal fun getMediaIdType(mediaId: String): String? {
        return when {
            isTypeMp3(mediaId) -> ""
            isTypeVideo(mediaId) -> "video"
            isTypePodcast(mediaId) -> "podcast"
            else -> null
        }
    }

    private fun isTypeMp3(mediaId: String): Boolean {
        return mediaId.startsWith("")
                || mediaId.startsWith("__SECTION_LIKED_MP3S__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/")
                || mediaId.startsWith("__ALBUM_ID__")
                || mediaId.startsWith("__MP3_PLAYLIST_ID__")
    }

    private fun isTypeVideo(mediaId: String): Boolean {
        return mediaId.startsWith("__VIDEO_ID__")
                || mediaId.startsWith("__SECTION_LIKED_VIDEOS__")
                || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")
    }

    private fun isTypePodcast(mediaId: String): Boolean {
        return mediaId.startsWith("__PODCAST_ID__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")
                || mediaId.startsWith("__PODCAST_SHOW_ID__")
    }

    /**
     * Builds the API's own UserPlays body, calls it on the IO dispatcher, and wraps a failure's
     * cause in an Exception. Callers still check the body's success flag themselves.
     */
    internal suspend fun sendUserPlays(userPlays: List<UserPlay>): APIResult<GenericResultResponse> {
        return withContext(ioDispatcher) {
            // The API model is fully qualified because the name UserPlay is already imported from
            // backend.model.
            val body = UserPlays(userPlays.map { com.bribevan.data.service.model.UserPlay(it.id, it.type, it.playlistId) })
            when (val result = api.sendUserPlays(body)) {
                is NetworkResult.Success -> APIResult.Success(result.data)
                is NetworkResult.Failure -> APIResult.Error(Exception(result.cause))
            }
        }
    }
}
