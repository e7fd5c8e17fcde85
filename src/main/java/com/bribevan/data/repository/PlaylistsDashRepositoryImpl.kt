/*
 * Loads the playlists dashboard from the server and converts it into domain models. A network
 * failure makes loadPlaylistsDash return null; otherwise the listings, the video section and the
 * mp3 section are mapped field by field. A listing category whose type CategoryType.fromString
 * does not recognise is logged as a warning and dropped, so one unknown type does not fail the
 * whole dashboard. The video and mp3 sections map every entry.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.Listing
import com.bribevan.domain.model.Mp3Playlists
import com.bribevan.domain.model.PlaylistsDash
import com.bribevan.domain.model.VideoPlaylists
import com.bribevan.domain.repository.PlaylistsDashRepository
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.service.model.RemoteCategory
import com.bribevan.data.service.model.RemoteCategoryPlaylist
import com.bribevan.data.service.model.RemoteFeaturedPlaylist
import com.bribevan.data.service.model.RemoteMp3Category
import com.bribevan.data.service.model.RemoteUserPlaylist
import com.bribevan.domain.model.Category
import com.bribevan.domain.model.CategoryPlaylist
import com.bribevan.domain.model.CategoryType
import com.bribevan.domain.model.DisplayTitleStyle
import com.bribevan.domain.model.FeaturedPlaylist
import com.bribevan.domain.model.Mp3Category
import com.bribevan.domain.model.UserPlaylist

class PlaylistsDashRepositoryImpl(
    private val service: BribeVanAPI
) : PlaylistsDashRepository {
    /**
     * Every call goes to the server; nothing is cached, and every kind of failure gives the same
     * null.
     */
    override suspend fun loadPlaylistsDash(): PlaylistsDash? {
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

private const val TAG = "PlaylistsDashRepository"

/**
 * Returns null only for an unrecognised type; a category with a known type is always mapped
 * together with all of its playlists.
 */
fun RemoteCategory.toDomainSafely(): Category? {
    val parsedType = CategoryType.fromString(type)
    if (parsedType == null) {
        // Unsupported category types are dropped with a warning to the first accepting log sinks.
        val priority = LogPriority.Warn
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        // The same iterator object is passed to both calls, so sendToSinks continues from wherever
        // firstAcceptingSink left it.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        // When no sink accepts the warning, the message is never built, and the category is still
        // dropped.
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Dropping listing category `$name` with unsupported type `$type`",
                null,
            )
        }
        return null
    }
    // link_title from the server is carried into linkTitle.
    return Category(
        id = id,
        name = name,
        type = parsedType,
        cover = cover,
        title = title,
        linkTitle = link_title,
        playlists = playlists.map { it.toDomain() },
    )
}

/**
 * myPlaylist becomes isUserPlaylist, and the style string is parsed with
 * DisplayTitleStyle.fromString.
 */
private fun RemoteCategoryPlaylist.toDomain(): CategoryPlaylist = CategoryPlaylist(
    id = id,
    title = title,
    itemsCount = itemsCount,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumbnail,
    createdBy = createdBy,
    isUserPlaylist = myPlaylist,
    displayTitle = displayTitle,
    displaySubtitle = displaySubtitle,
    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle),
)

internal fun RemoteUserPlaylist.toDomain(): UserPlaylist = UserPlaylist(
    id = id,
    title = title,
    itemsCount = itemsCount,
    createdAt = createdAt,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumbnail,
    createdBy = createdBy,
    lastUpdatedAt = lastUpdatedAt,
    myPlaylist = myPlaylist,
    public = public,
    followers = followers,
    username = username,
    customPhoto = customPhoto,
    displayTitle = displayTitle,
    displaySubtitle = displaySubtitle,
    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle),
)

internal fun RemoteFeaturedPlaylist.toDomain(): FeaturedPlaylist = FeaturedPlaylist(
    id = id,
    title = title,
    itemsCount = itemsCount,
    createdAt = createdAt,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumbnail,
    public = public,
    createdBy = createdBy,
    lastUpdatedAt = lastUpdatedAt,
    myPlaylist = myPlaylist,
    followers = followers,
    customPhoto = customPhoto,
    bgColor = bgColor,
    bgColors = bgColors,
    displayTitle = displayTitle,
    displaySubtitle = displaySubtitle,
    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle),
)

/**
 * Nested playlists are mapped one by one with no filtering, unlike listing categories.
 */
internal fun RemoteMp3Category.toDomain(): Mp3Category = Mp3Category(
    id = id,
    name = name,
    photo = photo,
    playlists = playlists.map { it.toDomain() },
)
