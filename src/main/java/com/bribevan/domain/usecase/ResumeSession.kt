/*
 * Checks at startup whether the stored session is still valid and keeps local state in line with
 * the answer. When a token is present, a successful check saves the returned user id and token and
 * starts the refreshes. An unauthenticated answer wipes local data and resets the analytics
 * identity. Network errors and an unreadable stored token return without clearing anything, so a
 * later attempt can still succeed.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.SessionResumeResult
import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore

/**
 * Resumes an existing session using the stored device token and id.
 */
class ResumeSession(
    private val loginRepository: LoginRepository,
    private val analyticsManager: AnalyticsRepository,
    private val pref: GlobalPreferencesRepository,
    private val playlistRepository: PlaylistRepository,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val myMusicRepository: MyMusicLibraryRepository,
    private val refreshSubscriptionDetails: RefreshSubscriptionDetails,
    private val refreshUser: RefreshUser,
) {
    suspend operator fun invoke(): SessionResumeResult {
        val deviceToken = pref.deviceToken
        val deviceId = pref.deviceId

        if (deviceToken != null) {
            val result = loginRepository.resumeSession(deviceId, deviceToken)
            when (result) {
                is SessionResumeResult.Success -> {
                    pref.userId = result.userId
                    // Stores the token from the response, which replaces the one that was sent.
                    pref.updateDeviceToken(result.deviceToken)
                    refreshSubscriptionDetails()
                    // refreshUser only launches its work, so the profile may not be cached yet
                    // when Success returns.
                    refreshUser()
                    return result
                }
                SessionResumeResult.Unauthenticated -> {
                    clearStorage()
                    analyticsManager.refreshUserIdentity()
                    return result
                }
                SessionResumeResult.NetworkError,
                SessionResumeResult.StoredTokenUnavailable,
                -> return result
            }
        } else if (pref.isDeviceTokenStored) {
            return SessionResumeResult.StoredTokenUnavailable
        }

        clearStorage()
        analyticsManager.refreshUserIdentity()
        return SessionResumeResult.Unauthenticated
    }

    /**
     * Clears account preferences along with the playlist, recently-played, pin and my-music
     * stores.
     */
    private suspend fun clearStorage() {
        pref.clearAccountInfo()
        playlistRepository.clearDB()
        recentlyPlayedLocalDataStore.deleteAll()
        libraryPinsRepository.clearLocalPins()
        myMusicRepository.deleteAll()
    }
}
