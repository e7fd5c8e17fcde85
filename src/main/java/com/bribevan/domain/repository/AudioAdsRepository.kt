package com.bribevan.domain.repository

import com.bribevan.domain.model.AudioAd

/**
 * Play and click reports take the numeric ad id and return a Boolean outcome. Ad ids here are Int,
 * unlike the String media ids used by downloads.
 */
interface AudioAdsRepository {
    /**
     * Loads music-screen audio ads from the backend.
     */
    suspend fun loadAudioAds(): List<AudioAd>?

    /**
     * Loads podcast-screen audio ads from the backend.
     */
    suspend fun loadPodcastAudioAds(): List<AudioAd>?

    /**
     * Notifies the backend that an audio ad was played.
     */
    suspend fun sendAudioAdPlayed(adId: Int): Boolean

    /**
     * Notifies the backend that an audio ad was clicked.
     */
    suspend fun sendAudioAdClicked(adId: Int): Boolean
}
