package com.bribevan.domain.repository

import com.bribevan.domain.model.Location
import com.bribevan.domain.model.LocationSearchResult
import kotlinx.coroutines.flow.Flow

/**
 * Search history is keyed by Location objects, so removal takes the same Location type that was
 * added.
 */
interface LocationRepository {
    /**
     * Searches for locations matching the given substring query.
     *
     * @param query The substring query to search for.
     * @return LocationSearchResult with the matching locations.
     */
    suspend fun search(query: String): LocationSearchResult

    /**
     * Adds a location to the search history.
     *
     * @param location The location to add to history.
     */
    suspend fun addHistoryRecord(location: Location)
    /**
     * This is the counterpart to addHistoryRecord, and it takes the whole Location rather than an
     * id.
     */
    suspend fun removeHistoryRecord(location: Location)

    /**
     * Observes locations from search history.
     *
     * @return Flow of locations from history.
     */
    fun observeSearchHistory(): Flow<List<Location>>

    /**
     * Updates the default location for the current user.
     *
     * @param cityId The ID of the city to set as the default location.
     */
    suspend fun updateDefaultLocation(cityId: Int)
}
