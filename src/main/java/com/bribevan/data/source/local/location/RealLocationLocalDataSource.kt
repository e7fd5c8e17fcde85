/*
 * Implements location search history on a DAO, converting entities to domain Locations on read and
 * Locations to entities on write.
 */
package com.bribevan.data.source.local.location

import com.bribevan.data.db.dao.LocationSearchHistoryDao
import com.bribevan.data.db.entity.toDb
import com.bribevan.data.db.entity.toDomainList
import com.bribevan.domain.model.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RealLocationLocalDataSource(
    private val locationSearchHistoryDao: LocationSearchHistoryDao,
) : LocationLocalDataSource {

    override fun observeLocationSearchHistory(): Flow<List<Location>> {
        // Maps each whole list the DAO emits, so the flow follows the DAO's timing.
        return locationSearchHistoryDao.observeHistory().map { it.toDomainList() }
    }

    override suspend fun deleteLocationFromHistory(locationId: Int) {
        locationSearchHistoryDao.deleteById(locationId)
    }

    override suspend fun insertHistoryItem(location: Location) {
        // Converts the domain Location to its database entity, and any duplicate handling is left
        // to the DAO.
        locationSearchHistoryDao.insert(location.toDb())
    }

}
