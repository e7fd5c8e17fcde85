package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.Listing
import com.bribevan.domain.model.Mp3Playlists
import com.bribevan.domain.model.PlaylistsDash
import com.bribevan.domain.model.VideoPlaylists
import com.bribevan.domain.repository.PlaylistsDashRepository

class PlaylistsDashRepositoryImpl(
    private val service: BribeVanAPI
) : PlaylistsDashRepository {
    override suspend fun loadPlaylistsDash(): PlaylistsDash? {
        // Every network failure returns null and drops the error detail, the same as dataOrNull.
        val response = when (val result = service.getPlaylistsDash()) {
            is NetworkResult.Success -> result.data
            is NetworkResult.Failure -> null
        }
        if (response == null) {
            return null
        }
        return PlaylistsDash(
            listing = response.listing.map { listing ->
                Listing(
                    title = listing.title,
                    categories = listing.categories.mapNotNull { it.toDomainSafely() },
                    smallHeight = listing.smallHeight
                )
            },
            videos = VideoPlaylists(
                featured = response.videos.featured.map { it.toDomain() }
            ),
            mp3s = Mp3Playlists(
                categories = response.mp3s.categories.map { it.toDomain() },
                myPlaylists = response.mp3s.myplaylists.map { it.toDomain() },
                featured = response.mp3s.featured.map { it.toDomain() }
            )
        )
    }
}
