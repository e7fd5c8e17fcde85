/*
 * Fetches the user's liked songs and videos from the server and maps each remote item to its
 * domain type, with the downloaded and added-to-My-Music flags set to false. The two calls handle
 * failure differently: songs give null, while videos throw an IllegalStateException that carries
 * the failure's description.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteMp3
import com.bribevan.data.service.model.RemoteVideo
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.LikedMp3
import com.bribevan.domain.model.MediaItem
import com.bribevan.domain.repository.LikedMusicRepository
import java.time.Instant

/**
 * The user's liked songs and videos as the server lists them (liked_mp3s, liked_videos). The
 * local-only flags (downloaded, added to My Music) start false; GetLikedSongs and GetLikedVideos
 * fill them in.
 */
class LikedMusicRepositoryImpl(
    private val api: BribeVanAPI,
) : LikedMusicRepository {
    /** Null when the server could not be asked. */
    override suspend fun getLikedSongs(): List<LikedMp3>? =
        when (val result = api.getLikedMp3s()) {
            is NetworkResult.Success -> result.data.map { it.toLikedMp3() }
            is NetworkResult.Failure -> null
        }

    /**
     * Unlike getLikedSongs, a failure is thrown, so callers must catch it rather than test for
     * null.
     */
    override suspend fun getLikedVideos(): List<MediaItem.Video> =
        when (val result = api.getLikedVideos()) {
            is NetworkResult.Success -> result.data.map { it.toLikedVideo() }
            is NetworkResult.Failure -> throw IllegalStateException("Liked videos request failed: ${result.describe()}")
        }
}

/**
 * updatedAt falls back to createdAt. It is built from epoch milliseconds and rendered as Instant's
 * ISO-8601 text in UTC, ending in Z.
 */
private fun RemoteMp3.toLikedMp3() = LikedMp3(
    id = id,
    links = toMediaLinks(),
    thumbnailUrl = thumbnail,
    photoUrl = photo,
    shareLink = shareLink,
    isDownloaded = false,
    isAddedToMyMusic = false,
    isExplicit = explicit,
    colors = GradientColors.fromList(bgColors),
    artist = artist,
    song = song,
    likes = likes,
    plays = plays,
    duration = duration,
    artistTags = artistTags,
    updatedAt = Instant.ofEpochMilli((updatedAt ?: createdAt).time).toString(),
)

/**
 * mediaUrl takes the high-quality link, then the low-quality one, then the fallback. Missing
 * likes, views and hls become empty values.
 */
private fun RemoteVideo.toLikedVideo() = MediaItem.Video(
    id = id,
    mediaUrl = highQualityLink ?: lowQualityLink ?: fallbackLink,
    thumbnailUrl = thumbnail,
    photoUrl = photo,
    shareLink = shareLink,
    createdAt = createdAt,
    isDownloaded = false,
    isAddedToMyMusic = false,
    isExplicit = explicit,
    colors = GradientColors.fromList(bgColors),
    artist = artist,
    song = song,
    likes = likes.orEmpty(),
    plays = views.orEmpty(),
    hls = hls.orEmpty(),
    artistTags = artistTags,
)
