/*
 * Forwards searches to the repository and keeps the recent-searches list by reading the saved
 * list, editing a copy and writing the whole list back. Each recent-search edit reads and then
 * writes, so it relies on getRecentSearchItems returning what the last updateSavedSearches stored.
 * A tapped result is saved through the same path as any other recent search.
 */
package com.bribevan.androidradio.search.domain

import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.backend.api.common.Task
import com.bribevan.androidradio.media.library.MediaType
import java.io.IOException
import kotlinx.coroutines.flow.Flow

class SearchUseCase(private val searchRepository: SearchRepository) {

    suspend fun search(query: String?): SearchResult {
        // A null query is searched as an empty string, and a null repository result becomes an
        // IOException, so callers get either a result or a thrown error.
        return searchRepository.search(query.orEmpty()) ?: throw IOException("Search failed")
    }

    suspend fun searchTag(query: String): SearchResult? {
        return searchRepository.searchTag(query)
    }

    suspend fun searchByType(query: String, type: MediaType): Task<SearchResultByType> =
        searchRepository.searchFilterByType(query, type)

    /** A tapped result becomes the newest recent search. */
    suspend fun saveLastClickedResult(data: MediaItemData) = saveRecentSearchItem(data)

    suspend fun searchHit(searchHit: SearchHit) {
        searchRepository.searchHit(searchHit)
    }

    suspend fun removeRecentSearch(data: MediaItemData) {
        // Every entry sharing the given mediaId is dropped, the rest keep their order, and the
        // list is written back even if nothing matched.
        val newArrayList = getRecentSearchItems().toMutableList()
        searchRepository.updateSavedSearches(
            newArrayList.filterNot { it.mediaId == data.mediaId }
        )
    }

    suspend fun saveRecentSearchItem(data: MediaItemData) {
        val newArrayList = getRecentSearchItems().toMutableList()

        // A null index stands only for an empty list; -1 means the list has entries but none with
        // this mediaId.
        val index = if (newArrayList.isNotEmpty()) {
            newArrayList.indexOfFirst { it.mediaId == data.mediaId }
        } else {
            null
        }

        when {
            index == null -> {
                // On an empty list, appending and prepending give the same one-item list.
                newArrayList.add(data)
            }

            // An item already in the list moves to the front, so the list size stays the same and
            // no duplicate is added.
            index != -1 -> {
                newArrayList.removeAt(index)
                newArrayList.add(0, data)
            }

            // at most 15 recent searches are kept; the oldest one is dropped
            newArrayList.size < 15 -> {
                // For example, 14 saved entries become 15, with the new one first.
                newArrayList.add(0, data)
            }

            else -> {
                // With 15 saved entries, the last one is dropped before the new one goes to the
                // front, so the size stays 15.
                newArrayList.removeAt(newArrayList.lastIndex)
                newArrayList.add(0, data)
            }
        }

        searchRepository.updateSavedSearches(newArrayList)
    }

    suspend fun getRecentSearchItems(): List<MediaItemData> = searchRepository.getSavedSearches()

    fun clearSearchHistory() {
        searchRepository.clearSearchHistory()
    }

    fun getSavedSearchesStream(): Flow<List<MediaItemData>> = searchRepository.getSavedSearchesStream()

}
