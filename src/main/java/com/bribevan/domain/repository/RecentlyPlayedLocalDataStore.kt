package com.bribevan.domain.repository

import com.bribevan.domain.model.RecentlyPlayedItem
import kotlinx.coroutines.flow.Flow

/** The recently played items, stored on the device. */
interface RecentlyPlayedLocalDataStore {
    fun insertNonSuspend(item: RecentlyPlayedItem)
    suspend fun insert(item: RecentlyPlayedItem)
    fun observeRecentlyPlayed(limit: Int): Flow<List<RecentlyPlayedItem>>
    suspend fun load(limit: Int, showOnly: Boolean): List<RecentlyPlayedItem>
    suspend fun deleteAll()
    fun enforceTableLimit()
    suspend fun deleteRecentlyPlayed(id: String)
    fun getRecentPlayedMP3Playlists(): Flow<List<RecentlyPlayedItem>>
    fun getRecentPlayedVideoPlaylists(): Flow<List<RecentlyPlayedItem>>
    fun getRecentPlayedMP3s(limit: Int): Flow<List<RecentlyPlayedItem>>
    /** Last play time (epoch millis) by item id, for items of [itemType]. */
    fun observeLastPlayedAt(itemType: String): Flow<Map<String, Long>>
}
