/*
 * Logs the user out locally. It deletes stored playlists, last-played and recently played media,
 * the music library, pins and account preferences. It then refreshes the analytics identity,
 * empties the HTTP cache and calls the injected play-session clearer. Every step runs in order on
 * the supplied IO dispatcher.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LastPlayedMediaRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.OkhttpCacheRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Clears local account data and caches, then the play session via [clearPlaySession].
 */
class Logout(
    private val playlistRepository: PlaylistRepository,
    private val lastPlayedMediaRepository: LastPlayedMediaRepository,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val myMusicRepository: MyMusicLibraryRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val preferences: GlobalPreferencesRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val cacheRepository: OkhttpCacheRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val clearPlaySession: () -> Unit,
) {
    /**
     * Steps run one after another, so an exception in any step skips the ones after it, including
     * clearing the play session.
     */
    suspend operator fun invoke() = withContext(ioDispatcher) {
        playlistRepository.clearDB()
        lastPlayedMediaRepository.clearAllData()
        recentlyPlayedLocalDataStore.deleteAll()
        myMusicRepository.deleteAll()
        libraryPinsRepository.clearLocalPins()
        preferences.clearAccountInfo()
        analyticsRepository.refreshUserIdentity()
        cacheRepository.clearAllCache()
        // This callback runs on the IO dispatcher, not the caller's thread.
        clearPlaySession()
    }
}
