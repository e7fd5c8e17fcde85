/*
 * Forwards each recently-played operation unchanged to the repository and adds no logic of its
 * own. Insert comes in both a suspending and a blocking form.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedRepository

class RecentlyPlayedUseCase(
    private val recentlyPlayedRepository: RecentlyPlayedRepository,
) {

    fun insertNonSuspend(item: RecentlyPlayedItem) {
        recentlyPlayedRepository.insertNonSuspend(item)
    }

    suspend fun insert(item: RecentlyPlayedItem) {
        recentlyPlayedRepository.insert(item)
    }

    /**
     * Returns whatever the repository loads for the given limit; the limit is not checked here.
     */
    suspend fun load(limit: Int): List<RecentlyPlayedItem> {
        return recentlyPlayedRepository.load(limit)
    }

    fun deleteAll() {
        recentlyPlayedRepository.deleteAll()
    }

    fun enforceTableLimit() {
        recentlyPlayedRepository.enforceTableLimit()
    }
}
