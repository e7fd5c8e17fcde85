package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.toDomain
import com.bribevan.data.service.model.RemoteAlbum
import com.bribevan.data.service.model.RemoteAlbumWithTracks
import com.bribevan.data.service.model.RemoteMp3
import com.bribevan.domain.model.Album
import com.bribevan.domain.model.AlbumWithTracks
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.repository.Mp3sRepository

private const val TAG = "Mp3sRepositoryImpl"

/**
 * Songs and albums from the server. A failed call gives null; items that do not map are dropped
 * from a section (see toDomainOrNull).
 */
class Mp3sRepositoryImpl(
    private val api: BribeVanAPI,
) : Mp3sRepository {
    override suspend fun getMp3WithRelatedMusic(id: String): NowPlayingMusicWithRelated? =
        (api.getMp3WithRelatedMusic(id) as? NetworkResult.Success)?.data?.toDomain()

    /**
     * runCatching also catches the exception from albumTracks.first() on an album with no tracks
     * and the requireNotNull failure for a missing album id, so both give null.
     */
    override suspend fun loadAlbum(albumId: String): AlbumWithTracks? =
        (api.getAlbum(albumId) as? NetworkResult.Success)?.data?.let { album ->
            // An album whose tracks do not map counts as not loaded.
            runCatching { album.toDomain() }
                .onFailure { Log.recordNonFatal(TAG, IllegalStateException("Failed to convert album id=$albumId", it)) }
                .getOrNull()
        }

    /**
     * Only page index 0 is requested, so later pages are never returned; if every item fails to
     * map, the result is an empty list, not null.
     */
    override suspend fun loadAlbums(category: String): List<Album>? =
        (api.getAlbumsSection(category, FIRST_PAGE) as? NetworkResult.Success)?.data?.mapNotNull { it.toDomainOrNull() }

    override suspend fun loadMp3sSection(category: String): List<Mp3>? =
        (api.getMp3sSection(category, FIRST_PAGE) as? NetworkResult.Success)?.data?.mapNotNull { it.toDomainOrNull() }
}

private const val FIRST_PAGE = 0

/**
 * Extension function that attempts to convert [RemoteMp3] to [Mp3].
 * Returns null and records a non-fatal if conversion fails.
 */
private fun RemoteMp3.toDomainOrNull(): Mp3? {
    // Catches Exception but not Error; the wrapped message carries the mp3 id so the logged
    // non-fatal names the bad item.
    return try {
        toDomain()
    } catch (e: Exception) {
        val exception = IllegalStateException("Failed to convert mp3 id=$id", e)
        Log.recordNonFatal(TAG, exception)
        null
    }
}

/**
 * Extension function that attempts to convert [RemoteAlbum] to [Album].
 * Returns null and records a non-fatal if conversion fails.
 */
private fun RemoteAlbum.toDomainOrNull(): Album? {
    return try {
        toDomain()
    } catch (e: Exception) {
        val exception = IllegalStateException("Failed to convert album ID `$albumId`", e)
        Log.recordNonFatal(TAG, exception)
        null
    }
}

/**
 * Arguments are positional, so their order must match Album's constructor.
 */
private fun RemoteAlbum.toDomain(): Album =
    Album(
        albumId.toString(),
        thumbnail,
        shareLink,
        artist,
        song,
        firstTrackId.toString()
    )

/**
 * isLiked is true whenever the server sent any vote, whatever its value.
 */
private fun RemoteMp3.toDomain(): Mp3 =
    Mp3(
        id = id,
        song = song,
        artist = artist,
        artistTags = artistTags,
        thumbnail = thumbnail,
        photo = photo,
        plays = plays,
        likes = likes,
        explicit = explicit,
        createdAt = createdAt,
        shareLink = shareLink,
        links = toMediaLinks(),
        isLiked = vote != null,
        gradientColors = GradientColors.fromList(bgColors),
        durationInSeconds = duration
    )


/**
 * The album id and artist come from the first track, and the artist falls back to the album-level
 * one when that track lacks it. Tracks map strictly, so one failing track makes this throw.
 */
private fun RemoteAlbumWithTracks.toDomain(): AlbumWithTracks =
    AlbumWithTracks(
        // albumId is required
        albumId = requireNotNull(albumTracks.first().album?.id) { "albumId is required" }.toString(),
        albumName = albumName,
        thumbnail = thumbnail,
        photo = photo,
        shareLink = shareLink,
        albumShareLink = albumShareLink,
        artist = albumTracks.first().album?.artist ?: this.artist,
        tracks = albumTracks.map { it.toDomain() },
        gradientColors = GradientColors.fromList(bgColors),
        releaseYear = releaseYear
    )
