package com.bribevan.androidradio.search.domain

import com.bribevan.androidradio.backend.api.common.Task
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import kotlinx.coroutines.flow.Flow

/** Search against the server, and the saved (recent) searches. Implemented by SearchRepositoryImpl. */
interface SearchRepository {
    suspend fun searchFilterByType(query: String, type: MediaType): Task<SearchResultByType>
    suspend fun searchHit(hit: SearchHit)
    /** Null when the request failed. */
    suspend fun search(query: String): SearchResult?
    suspend fun searchTag(query: String): SearchResult?
    fun clearSearchHistory()
    suspend fun updateSavedSearches(searches: List<MediaItemData>)
    suspend fun getSavedSearches(): List<MediaItemData>
    fun getSavedSearchesStream(): Flow<List<MediaItemData>>
}
