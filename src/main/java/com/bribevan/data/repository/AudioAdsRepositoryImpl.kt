package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.AudioAd
import com.bribevan.domain.repository.AudioAdsRepository
import com.bribevan.core.logging.Log
import com.bribevan.data.service.model.RemoteAudioAd
import com.bribevan.domain.model.Cta
import com.bribevan.domain.model.CtaType

class AudioAdsRepositoryImpl(private val api: BribeVanAPI) : AudioAdsRepository {

    /**
     * A successful call with no ads gives an empty list, which callers can tell apart from the
     * null returned on failure.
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
     * Returns the server's own success flag, so a call that reaches the server can still report
     * false.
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

private const val TAG = "AudioAdsRepositoryImpl"

internal fun RemoteAudioAd.toDomainOrNull(): AudioAd? = try {
    toDomain()
} catch (e: Exception) {
    Log.recordNonFatal(TAG, IllegalStateException("Failed to convert audio ad id=$id", e))
    null
}

private fun RemoteAudioAd.toDomain() = AudioAd(
    id = id,
    link = link,
    photo = photo,
    thumbnail = thumbnail,
    artist = artist,
    song = song,
    title = title,
    type = type,
    cta = Cta(
        buttonText = cta.buttonText,
        buttonColor = cta.buttonColor,
        type = when (cta.type) {
            "link" -> CtaType.WebLink
            "event" -> CtaType.Event
            "subscription" -> CtaType.Subscription
            else -> error("Unsupported cta type=${cta.type}")
        },
        // Event CTAs prefer the event ID and fall back to the link.
        link = (if (cta.type == "event") cta.id ?: cta.link else cta.link)
            ?: throw IllegalArgumentException("cta link or ID is required"),
    ),
)
