/*
 * Fetches video sections and single videos from the remote API and turns each network result into
 * domain values, with null standing for any failed request.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteVideo
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.model.Video
import com.bribevan.domain.repository.VideosRepository

class VideosRepositoryImpl(private val api: BribeVanAPI) : VideosRepository {
    /**
     * A failed request yields null, while a successful but empty page yields an empty list, so
     * callers can tell the two apart.
     */
    override suspend fun loadVideosSection(type: String, page: Int): List<Video>? =
        when (val response = api.getVideosSection(type, page)) {
            is NetworkResult.Failure -> null
            is NetworkResult.Success -> response.data.map { it.toDomain() }
        }

    override suspend fun getVideoWithRelatedMusic(id: String): NowPlayingMusicWithRelated? =
        when (val response = api.getVideoWithRelatedMusic(id)) {
            is NetworkResult.Failure -> null
            is NetworkResult.Success -> response.data.toDomain()
        }
}

/**
 * Arguments are positional, so their order must match the parameter order of the Video
 * constructor.
 */
private fun RemoteVideo.toDomain(): Video =
    Video(
        id,
        song,
        photo,
        explicit,
        views,
        createdAt,
        likes,
        artist,
        artistTags,
        shareLink,
        GradientColors.fromList(bgColors),
    )
