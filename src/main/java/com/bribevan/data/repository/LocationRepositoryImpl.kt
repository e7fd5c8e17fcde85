/*
 * Joins the server's city search with a search history kept through LocationLocalDataSource.
 * search maps each remote city to a Location, and the history calls pass straight to the local
 * source.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.source.local.location.LocationLocalDataSource
import com.bribevan.domain.model.Location
import com.bribevan.domain.model.LocationSearchResult
import com.bribevan.domain.repository.LocationRepository
import kotlinx.coroutines.flow.Flow

/**
 * Searches cities on the server and keeps the picked ones as a search history in the local
 * database. A failed search gives an empty result for the query.
 */
class LocationRepositoryImpl(
    private val service: BribeVanAPI,
    private val localDataSource: LocationLocalDataSource,
) : LocationRepository {

    /**
     * On success the query is the one the server echoes back; on failure it is the one passed in.
     * Either way a caller can match the result to its request.
     */
    override suspend fun search(query: String): LocationSearchResult =
        when (val result = service.searchLocations(query)) {
            is NetworkResult.Success -> LocationSearchResult(
                query = result.data.query,
                locations = result.data.cities.map { Location(id = it.id, city = it.city, countryCode = it.country) },
            )
            is NetworkResult.Failure -> LocationSearchResult(query = query, locations = emptyList())
        }

    override suspend fun addHistoryRecord(location: Location) = localDataSource.insertHistoryItem(location)

    override suspend fun removeHistoryRecord(location: Location) = localDataSource.deleteLocationFromHistory(location.id)

    override fun observeSearchHistory(): Flow<List<Location>> = localDataSource.observeLocationSearchHistory()

    /**
     * The server's answer is dropped, so a failed update is not reported.
     */
    override suspend fun updateDefaultLocation(cityId: Int) {
        service.updateUserLocation(cityId)
    }
}
