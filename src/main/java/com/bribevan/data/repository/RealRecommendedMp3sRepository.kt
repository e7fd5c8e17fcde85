/*
 * Fetches recommended MP3 tracks from the remote API and turns them into domain tracks.
 * getRecommendedMp3s packs the caller's parameters into a request, sends it through the service,
 * and maps each returned item with toSuggestedMP3Track.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.Mp3sRecommendRequest
import com.bribevan.data.service.model.Mp3sRecommendState
import com.bribevan.domain.model.Mp3RecommendParams
import com.bribevan.domain.model.SuggestedMP3Track
import com.bribevan.domain.repository.RecommendedMp3sRepository
import com.bribevan.data.service.model.RemoteRecommendedMP3
import com.bribevan.data.service.model.toBackgroundVideo
import com.bribevan.data.service.model.toDomain

class RealRecommendedMp3sRepository(
    private val service: BribeVanAPI,
) : RecommendedMp3sRepository {
    override suspend fun getRecommendedMp3s(
        params: Mp3RecommendParams,
    ): List<SuggestedMP3Track>? {
        // Field names change on the way in: params.source is sent as type and params.sourceId as
        // id; the other fields keep their names.
        val request =
            Mp3sRecommendRequest(
                state =
                    Mp3sRecommendState(
                        type = params.source,
                        id = params.sourceId,
                        currentId = params.currentId,
                        engaged = params.engaged,
                        exclude = params.exclude,
                        history = params.history,
                        recommended = params.recommended,
                    ),
            )
        // A failed call returns null, while a successful call with no items returns an empty list,
        // so callers can tell the two apart.
        return when (val result = service.getRecommendedMp3s(request)) {
            is NetworkResult.Success -> result.data.items.map { it.toSuggestedMP3Track() }
            is NetworkResult.Failure -> null
        }
    }
}

/**
 * Copies the remote fields one by one, renaming some such as photo to photoURL. backgroundVideo is
 * built from the whole remote item, and alternateMediaMetadata stays null when alternateVideo is
 * null.
 */
internal fun RemoteRecommendedMP3.toSuggestedMP3Track(): SuggestedMP3Track =
    SuggestedMP3Track(
        id = id,
        type = type,
        title = title,
        photoURL = photo,
        thumbnailURL = thumbnail,
        artist = artist,
        song = song,
        plays = plays,
        duration = duration,
        mp3Link = mp3Link,
        lowQualityMP4Link = lowQualityMP4,
        highQualityMP4Link = highQualityMP4,
        vote = vote,
        likes = likes,
        explicit = explicit,
        shareLink = shareLink,
        bgColors = bgColors,
        artistTags = artistTags,
        backgroundVideo = toBackgroundVideo(),
        lufs = lufs,
        customTrackbarImageUrl = customTrackbarImageUrl,
        alternateMediaMetadata = alternateVideo?.toDomain(),
    )
