/*
 * Declares storage for recently played items: inserts, deletes, limited loads, a table-limit call,
 * and flows of recent video and MP3 playlists.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.RecentlyPlayedItem
import kotlinx.coroutines.flow.Flow

interface RecentlyPlayedRepository {

    suspend fun deleteRecentlyPlayed(id: String)

    suspend fun insert(item: RecentlyPlayedItem)

    fun insertNonSuspend(item: RecentlyPlayedItem)

    /**
     * showOnly defaults to false, so callers can pass only the limit.
     */
    suspend fun load(limit: Int, showOnly: Boolean = false): List<RecentlyPlayedItem>

    fun getRecentPlayedVideoPlaylists(): Flow<List<RecentlyPlayedItem>>

    fun getRecentPlayedMP3Playlists(): Flow<List<RecentlyPlayedItem>>

    fun enforceTableLimit()
    
    fun deleteAll()
}
