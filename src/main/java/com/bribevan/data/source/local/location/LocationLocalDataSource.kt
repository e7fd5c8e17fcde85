/*
 * Declares local storage for location search history: observe it as a list, delete entries by id,
 * and insert new ones.
 */
package com.bribevan.data.source.local.location

import com.bribevan.domain.model.Location
import kotlinx.coroutines.flow.Flow

interface LocationLocalDataSource {
    fun observeLocationSearchHistory(): Flow<List<Location>>
    suspend fun deleteLocationFromHistory(locationId: Int)
    suspend fun insertHistoryItem(location: Location)
}
