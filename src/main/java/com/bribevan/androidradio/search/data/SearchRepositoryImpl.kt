/*
 * Runs search queries against the remote API and converts each response's lists into domain search
 * items with the mappers. It also keeps a saved-search list as one JSON string in
 * SharedPreferences. Each network method logs a failure as a warning to local and remote sinks,
 * then reports it in its own way: as a Task error, as a null result, or not at all. Saved searches
 * are replaced by updateSavedSearches and removed by clearSearchHistory. They are read either once
 * or as a Flow that re-reads the key whenever it changes.
 */
package com.bribevan.androidradio.search.data

import android.content.SharedPreferences

import androidx.core.content.edit

import com.bribevan.androidradio.backend.api.common.Task
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.search.domain.SearchHit
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.search.domain.SearchRepository
import com.bribevan.androidradio.search.domain.SearchResult
import com.bribevan.androidradio.search.domain.SearchResultByType
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.serialization.decodeOrNull
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.SearchResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Log tag for the network failure warnings; the preference stream logs under a different tag.
 */
private const val TAG = "SearchRepositoryImpl"

/**
 * The single preference key holding the saved-search list as an encoded SavedSearches object.
 * Every saved-search method and the change listener read or compare against this key.
 */
private const val SAVED_SEARCHES_KEY = "SearchRepositoryImpl.saved_searches"

/**
 * ioDispatcher is used only by getSavedSearches; the other methods run on the caller's context.
 */
internal class SearchRepositoryImpl(
    private val api: BribeVanAPI,
    private val pref: SharedPreferences,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher,
) : SearchRepository {

    /**
     * Runs the full search and keeps only the list matching type, wrapped with the query and type.
     * A network failure is logged and then yields Task.Error carrying the failure's cause.
     */
    override suspend fun searchFilterByType(query: String, type: MediaType): Task<SearchResultByType> {
        return when (val tag = api.search(query)) {
            is NetworkResult.Success -> {
                val list = tag.data.mapByType(type)
                Task.Success(SearchResultByType(query, type, list))
            }

            is NetworkResult.Failure -> {
                // The same iterator object is passed to both calls. The message string is built
                // only when some sink accepts this destination, priority and tag; otherwise
                // nothing is logged.
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Query results by type=$type failed: ${tag.describe()}", null,
                    )
                }
                Task.Error(tag.cause)
            }
        }
    }

    /**
     * Types without a branch here give an empty list rather than an error. mapNotNull drops
     * entries whose mapper returns null, while playlists use plain map, so each playlist entry
     * yields an item.
     */
    private fun SearchResponse.mapByType(type: MediaType): List<SearchItem> =
        when (type) {
            MediaType.MP3 -> mp3s.mapNotNull { it.toDomain() }
            MediaType.VIDEO -> videos.mapNotNull { it.toDomain() }
            MediaType.PODCAST -> podcasts.mapNotNull { it.toDomain() }
            MediaType.PODCAST_SHOW -> shows.mapNotNull { it.toDomain() }
            MediaType.ALBUM -> albums.mapNotNull { it.toDomain() }
            MediaType.PLAYLIST_MP3 -> playlists.map { it.toDomain() }
            MediaType.ARTIST -> artists.mapNotNull { it.toDomain() }
            MediaType.PROFILE -> profiles.mapNotNull { it.toDomain() }
            MediaType.LYRICS -> lyrics.mapNotNull { it.toDomain() }
            else -> emptyList()
        }

    /**
     * Reports a selected result to the service. Success is ignored and a failure is only logged,
     * so callers never see an error.
     */
    override suspend fun searchHit(hit: SearchHit) {
        val dto = fromDomain(hit)
        when (val tag = api.searchHit(dto)) {
            is NetworkResult.Success -> {
                // fire and forget
            }

            is NetworkResult.Failure -> {
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Search Hit with type=${hit.type} failed: ${tag.describe()}", null,
                    )
                }
            }
        }
    }

    /**
     * Unlike searchFilterByType, a failure comes back as null rather than as a Task, so callers
     * get no cause.
     */
    override suspend fun search(query: String): SearchResult? {
        return when (val tag = api.search(query)) {
            is NetworkResult.Success -> {
                tag.data.toSearchResult(query)
            }

            is NetworkResult.Failure -> {
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Search query failed: ${tag.describe()}", null,
                    )
                }
                null
            }
        }
    }

    /**
     * Same handling as search, but against the tag endpoint; the query is echoed into the result
     * unchanged.
     */
    override suspend fun searchTag(query: String): SearchResult? {
        return when (val tag = api.searchTag(query)) {
            is NetworkResult.Success -> tag.data.toSearchResult(query)
            is NetworkResult.Failure -> {
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG,
                        "Search tag failed: ${tag.describe()}", null,
                    )
                }
                null
            }
        }
    }

    /**
     * Builds all ten result groups from one response. Rejected items are dropped in every group
     * except playlists.
     */
    private fun SearchResponse.toSearchResult(query: String) =
        SearchResult(
            query = query,
            top = top.mapNotNull { it.toDomain() },
            artists = artists.mapNotNull { it.toDomain() },
            shows = shows.mapNotNull { it.toDomain() },
            mp3s = mp3s.mapNotNull { it.toDomain() },
            lyrics = lyrics.mapNotNull { it.toDomain() },
            videos = videos.mapNotNull { it.toDomain() },
            playlists = playlists.map { it.toDomain() },
            albums = albums.mapNotNull { it.toDomain() },
            podcasts = podcasts.mapNotNull { it.toDomain() },
            profiles = profiles.mapNotNull { it.toDomain() },
        )

    /**
     * Removing the key notifies registered listeners, so an open saved-search stream then reads
     * the empty default and emits an empty list.
     */
    override fun clearSearchHistory() {
        pref.edit { remove(SAVED_SEARCHES_KEY) }
    }

    /**
     * Replaces the whole stored list rather than appending. edit applies the change in memory at
     * once and writes it to disk asynchronously, and stream subscribers receive the new JSON
     * through the change listener.
     */
    override suspend fun updateSavedSearches(searches: List<MediaItemData>) {
        pref.edit {
            putString(SAVED_SEARCHES_KEY, json.encodeToString(SavedSearches.serializer(), SavedSearches(searches)))
        }
    }

    /**
     * A missing key gives a null raw value, and any null decoding result becomes an empty list.
     */
    override suspend fun getSavedSearches(): List<MediaItemData> {
        return withContext(ioDispatcher) {
            val raw = pref.getString(SAVED_SEARCHES_KEY, null)
            json.decodeOrNull(SavedSearches.serializer(), raw)?.items ?: emptyList()
        }
    }

    override fun getSavedSearchesStream(): Flow<List<MediaItemData>> =
        // Emits the current value, then every change of the key until the flow is closed.
        callbackFlow<String> {
            // getString still has a nullable return type even with a non-null default, hence the
            // cast. An absent key gives the empty string, which the map below turns into an empty
            // list without decoding.
            send(pref.getString(SAVED_SEARCHES_KEY, "") as String)
            // Changes to other keys in the same preferences file are ignored, and the value is
            // re-read from preferences rather than taken from the event.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                if (changedKey == SAVED_SEARCHES_KEY) {
                    val value = pref.getString(SAVED_SEARCHES_KEY, "") as String
                    // trySendBlocking is used because the listener is not a coroutine. If the
                    // channel is already closed, the value is dropped and a warning is logged with
                    // the exception.
                    trySendBlocking(value).onFailure { e ->
                        val sinks = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(
                            sinks, LogDestination.LocalAndRemote, LogPriority.Warn, "SharedPreferencesExt"
                        )
                        if (sink != null) {
                            Log.sendToSinks(
                                sink, sinks, LogDestination.LocalAndRemote, LogPriority.Warn, "SharedPreferencesExt",
                                "Dropped preference change for key=$SAVED_SEARCHES_KEY: channel closed", e,
                            )
                        }
                    }
                }
            }
            // The awaitClose lambda holds a reference to listener, which matters because
            // SharedPreferences keeps registered listeners only weakly. Unregistering on close
            // stops further events.
            pref.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { pref.unregisterOnSharedPreferenceChangeListener(listener) }
        }
            .map { raw ->
                if (raw.isEmpty()) emptyList()
                else json.decodeOrNull(SavedSearches.serializer(), raw)?.items ?: emptyList()
            }

}
