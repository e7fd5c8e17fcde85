package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.AudioAd
import com.bribevan.domain.repository.AudioAdsRepository

class AudioAdsRepositoryImpl(private val api: BribeVanAPI) : AudioAdsRepository {

    /**
     * Returns null only when the request fails. Ads that fail conversion are dropped one by one,
     * so a successful response can still yield an empty list.
     */
    override suspend fun loadAudioAds(): List<AudioAd>? = when (val r = api.checkAdBreak()) {
        is NetworkResult.Success -> r.data.mapNotNull { it.toDomainOrNull() }
        is NetworkResult.Failure -> null
    }

    override suspend fun loadPodcastAudioAds(): List<AudioAd>? =
        when (val r = api.checkPodcastAdBreak()) {
            is NetworkResult.Success -> r.data.mapNotNull { it.toDomainOrNull() }
            is NetworkResult.Failure -> null
        }

    /**
     * A failed request returns false, the same as a reply reporting no success, so callers can't
     * tell the two apart.
     */
    override suspend fun sendAudioAdPlayed(adId: Int): Boolean = when (val r = api.adBreakHit(adId)) {
        is NetworkResult.Success -> r.data.success
        is NetworkResult.Failure -> false
    }

    override suspend fun sendAudioAdClicked(adId: Int): Boolean = when (val r = api.adBreakClick(adId)) {
        is NetworkResult.Success -> r.data.success
        is NetworkResult.Failure -> false
    }
}
