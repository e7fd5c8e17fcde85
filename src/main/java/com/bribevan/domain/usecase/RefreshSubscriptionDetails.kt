/*
 * Fetches the user's subscription details in appScope without blocking the caller. It then copies
 * them into global preferences: download access, lyrics and skip limits with their time windows
 * and messages, ad flags, and the select-play limit.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.SubscriptionsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshSubscriptionDetails(
    private val appScope: CoroutineScope,
    private val pref: GlobalPreferencesRepository,
    private val subscriptionsRepository: SubscriptionsRepository
) {
    operator fun invoke() {
        appScope.launch {
            // If the repository returns null, nothing is written and every stored value stays as
            // it was.
            subscriptionsRepository.getUsersSubscriptionDetails()?.let { userDetails ->
                pref.run {
                    lastIr = userDetails.lastIr
                    // The names differ on the two sides: allowSyncNewItems sets
                    // canDownloadNewMusic, and allowSync sets canAccessDownloads.
                    canDownloadNewMusic = userDetails.allowSyncNewItems
                    canAccessDownloads = userDetails.allowSync
                    // The subscription is stored through a setter method rather than a property
                    // assignment, unlike the other fields.
                    setUsersSubscription(userDetails.subscription)
                    allowLyrics = userDetails.allowLyrics
                    skipsLimit = userDetails.skipsLimit
                    skipsTimeLimitSecs = userDetails.skipsTimeLimitSecs
                    skipsLimitErrorMessage = userDetails.skipsReachLimitMessage
                    lyricsLimit = userDetails.lyricsLimit
                    lyricsLimitWindowSecs = userDetails.lyricsLimitWindowSecs
                    lyricsLimitErrorMessage = userDetails.lyricsReachLimitMessage
                    displayAds = userDetails.displayAds
                    audioAds = userDetails.audioAds
                    allowSelectPlay = userDetails.allowSelectPlay
                    selectPlayTimeLimitSecs = userDetails.selectPlayTimeLimitSecs
                }
            }
        }
    }
}
