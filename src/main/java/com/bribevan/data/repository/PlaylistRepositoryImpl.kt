package com.bribevan.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.bribevan.data.service.model.Mp3PlaylistWithItems
import com.bribevan.data.service.model.PlaylistTrack
import com.bribevan.data.service.model.VideoPlaylistWithItems
import com.bribevan.domain.model.FeaturedPlaylistWithTracks
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.model.PlaylistItem
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.model.UserRole

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

internal const val PINNED_PLAYLIST_LIMIT = 5

private const val DEFAULT_CACHE_EXPIRY_MIN = 30
private const val APPEND_TO_END = 0
private const val TAG = "PlaylistRepository"
private const val MY_MP3_PLAYLISTS_KEY = "MY_MP3_PLAYLISTS"

private const val PLAYLIST_ARTWORK_DIR_NAME = "playlist_artwork"
/**
 * Saves a [Bitmap] to the internal-storage application files directory and returns its [Uri].
 */
internal fun Bitmap.saveToInternalStorage(fileName: String, context: Context): Uri? {
    val artworkDir = File(context.filesDir, PLAYLIST_ARTWORK_DIR_NAME)
    // The mkdirs result is ignored; if the directory still cannot be created, opening the stream
    // throws an IOException and the function returns null.
    artworkDir.mkdirs()
    // The same fileName always maps to the same file, so saving again overwrites the earlier
    // artwork.
    val file = File(artworkDir, "$fileName.jpg")
    return try {
        FileOutputStream(file).use { out ->
            compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        Uri.parse(file.absolutePath)
    } catch (e: IOException) {
        null
    }
}

/**
 * Downloads a [URL] as a [Bitmap], or returns null if it cannot be fetched.
 */
internal fun URL.toBitmap(): Bitmap? = try {
    // decodeStream yields null for data it cannot decode, so null covers both fetch and decode
    // failures; only IOException is caught here.
    BitmapFactory.decodeStream(openStream())
} catch (e: IOException) {
    null
}

// --- Mapping extensions ---

private fun Mp3PlaylistWithItems.toDomain() = FeaturedPlaylistWithTracks(
    id = id,
    title = title,
    photo = photo,
    followers = followers,
    createdBy = createdBy,
    items = items?.map { it.toDomain() } ?: emptyList(),
    shareLink = shareLink,
    isPublic = isPublic,
    myplaylist = myplaylist,
    following = following,
    bgColor = bgColor,
    lastUpdate = lastUpdate,
    desc = desc,
    owner = owner.toDomain(),
    collaborators = collaborators.map { it.toDomain() },
    showTrackNumbers = showTrackNumbers,
    caption = caption
)

/**
 * Video playlists carry no owner, collaborators or follow state: following is always false and
 * owner is null.
 */
private fun VideoPlaylistWithItems.toDomain() = FeaturedPlaylistWithTracks(
    id = id,
    title = title,
    photo = photo,
    followers = followers,
    createdBy = createdBy,
    items = items?.map { it.toDomain() } ?: emptyList(),
    bgColor = bgColor,
    shareLink = shareLink,
    isPublic = isPublic,
    myplaylist = myplaylist,
    following = false,
    lastUpdate = lastUpdate,
    desc = description,
    owner = null,
    collaborators = emptyList(),
    showTrackNumbers = showTrackNumbers,
    caption = caption
)

/**
 * Item positions are 1-based in list order, so the third item gets position 3. Null items give an
 * empty list. The total duration counts missing item durations as 0.0, so 120.5, null and 60.0
 * give 180.5. A null shareLink becomes an empty string.
 */
internal fun Mp3PlaylistWithItems.toDomainPlaylistWithItems() = PlaylistWithItems(
    playlist = Playlist(
        id = id,
        title = title,
        photo = photo,
        following = following,
        thumbnail = thumbnail,
        followers = followers,
        shareLink = shareLink ?: "",
        bgColor = bgColor,
        isPublic = isPublic,
        createdBy = createdBy,
        lastUpdatedAt = lastUpdatedAt,
        lastUpdate = lastUpdate,
        desc = desc,
        itemsCount = itemsCount,
        customPhoto = customPhoto,
        owner = owner.toDomain(),
        collaborators = collaborators.map { it.toDomain() },
        userRole = when {
            // Order matters: a playlist flagged both as mine and as collaborating resolves to
            // OWNER.
            myplaylist -> UserRole.OWNER
            isCollaborator -> UserRole.COLLABORATOR
            else -> UserRole.FOLLOWER
        },
        showTrackNumbers = showTrackNumbers,
        caption = caption
    ),
    items = items?.mapIndexed { index, item ->
        PlaylistItem(
            id = item.id,
            title = item.title,
            explicit = item.explicit,
            thumbnail = item.thumbnail,
            photo = item.photo,
            plays = item.plays,
            artist = item.artist,
            song = item.song,
            shareLink = item.shareLink,
            type = item.type,
            artistTags = item.artistTags ?: emptyList(),
            item = item.item,
            playlistId = id,
            displayOrder = index + 1,
            likes = item.likes,
            views = item.views,
            link = item.link,
            hls = item.hls,
            lqLink = item.lqLink,
            hqLink = item.hqLink,
            lqHls = item.lqHls,
            hqHls = item.hqHls,
            collaborator = item.collaborator?.toDomain(),
            durationInSeconds = item.durationInSeconds ?: 0.0,
            hlsHevc = item.hlsHevc,
            hd4kLink = item.hd4kLink
        )
    } ?: emptyList(),
    totalDurationInSeconds = items?.sumOf { it.durationInSeconds ?: 0.0 } ?: 0.0
)

private fun PlaylistTrack.toDomain() = com.bribevan.domain.model.PlaylistTrack(
    id = id,
    explicit = explicit,
    likes = likes,
    artist = artist,
    artistTags = artistTags,
    song = song,
    title = title,
    shareLink = shareLink,
    item = item,
    photo = photo,
    collaborator = collaborator?.toDomain(),
    durationInSeconds = durationInSeconds
)

/**
 * vote becomes true whenever the remote value is present, whatever that value is.
 */
private fun com.bribevan.data.service.model.RemoteMp3.toDomain() = com.bribevan.domain.model.Mp3(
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

private fun com.bribevan.data.service.model.PlaylistOwner.toDomain() = com.bribevan.domain.model.PlaylistOwner(
    displayName = displayName,
    username = username,
    thumbnail = thumbnail
)

private fun com.bribevan.data.service.model.PlaylistCollaborator.toDomain() = com.bribevan.domain.model.PlaylistCollaborator(
    displayName = displayName,
    thumbnail = thumbnail,
    username = username,
    collaborationId = collaborationId
)

private fun com.bribevan.data.service.model.TrackCollaborator.toDomain() = com.bribevan.domain.model.TrackCollaborator(
    displayName = displayName,
    thumbnail = thumbnail,
    username = username
)

/**
 * Failure details are discarded, so callers only see null.
 */
internal fun <T> com.bribevan.core.network.NetworkResult<T>.dataOrNull(): T? = when (this) {
    is com.bribevan.core.network.NetworkResult.Success -> data
    is com.bribevan.core.network.NetworkResult.Failure -> null
}
