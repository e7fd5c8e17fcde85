package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.Album
import com.bribevan.data.service.model.ArtistPlayList
import com.bribevan.data.service.model.Event
import com.bribevan.data.service.model.Followers
import com.bribevan.data.service.model.PlayListItem
import com.bribevan.data.service.model.PreRelease
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.service.model.RemoteArtist
import com.bribevan.data.service.model.RemoteSimilarArtist
import com.bribevan.data.service.model.User
import com.bribevan.data.service.model.toBackgroundVideo
import com.bribevan.data.service.model.toDomain
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.DisplayTitleStyle
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.RelatedMediaItem as RelatedMediaItemDomain
import com.bribevan.domain.repository.ArtistRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads and writes of cached pages go through storage and network calls through api. Refreshes are
 * launched in appScope, so they are not tied to the calling coroutine.
 */
internal class ArtistRepositoryImpl(
    private val storage: ArtistPageLocalStorage,
    private val api: BribeVanAPI,
    private val appScope: CoroutineScope,
) : ArtistRepository {

    /**
     * Returns null only when nothing is cached and the API call does not succeed or yields no
     * data. A cached hit is returned as is, even if it is stale.
     */
    override suspend fun getArtist(name: String): ArtistPageData? {
        val cached = storage.getArtist(name)
        if (cached != null) {
            // The same iterator goes to both calls, and the message is sent only when
            // firstAcceptingSink finds a sink for a local Debug entry.
            val iterator = LogSinks.sinks.iterator()
            val sink =
                Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, "ArtistRepositoryImpl")
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.Local,
                    LogPriority.Debug,
                    "ArtistRepositoryImpl",
                    "Found Cache for artist `$name`",
                    null,
                )
            }
            // refresh only launches a job and returns at once, so this call returns the cached
            // copy; refreshed data shows up on a later call.
            refresh(name)
            return cached
        }
        // Any non-Success result becomes null, and on this path that happens without logging.
        val remote = (api.getArtist(name) as? NetworkResult.Success)?.data
        val domain = remote?.toDomain(name)
        // The when is on a nullable Boolean. If a cached artist comes back with following = false,
        // it is removed. If followers is absent, storage is left unchanged.
        when (domain?.followers?.following) {
            true -> storage.saveArtist(domain)
            false -> storage.removeArtist(domain)
            null -> Unit
        }
        return domain
    }

    /**
     * Refresh cached artist data in the background, launched in [appScope].
     */
    private fun refresh(name: String) {
        // Runs in appScope, so the caller of getArtist or toggleSuggestLess never waits for it or
        // sees its errors.
        appScope.launch {
            val domain =
                when (val result = api.getArtist(name)) {
                    is NetworkResult.Success ->
                        try {
                            result.data.toDomain(name)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            // A conversion failure is logged to both local and remote sinks at
                            // Error priority, with the exception attached.
                            val iterator = LogSinks.sinks.iterator()
                            val sink =
                                Log.firstAcceptingSink(
                                    iterator,
                                    LogDestination.LocalAndRemote,
                                    LogPriority.Error,
                                    "ArtistRepositoryImpl",
                                )
                            if (sink != null) {
                                Log.sendToSinks(
                                    sink,
                                    iterator,
                                    LogDestination.LocalAndRemote,
                                    LogPriority.Error,
                                    "ArtistRepositoryImpl",
                                    "Failed to refresh cached artist",
                                    e,
                                )
                            }
                            // A null result falls through to the when below as the null branch, so
                            // a failed refresh never removes the cached copy.
                            null
                        }

                    is NetworkResult.Failure -> null
                }
            // This is the same save/remove rule as in getArtist, so both paths keep storage
            // consistent with the follow state.
            when (domain?.followers?.following) {
                true -> storage.saveArtist(domain)
                false -> storage.removeArtist(domain)
                null -> Unit
            }
        }
    }

    /**
     * The current state decides the direction: true calls unsuggestLessArtist, and false calls
     * suggestLessArtist. The result is the server's success flag, and any network failure counts
     * as false.
     */
    override suspend fun toggleSuggestLess(
        artistName: String,
        currentSuggestLess: Boolean,
    ): Boolean {
        val result =
            if (currentSuggestLess) {
                api.unsuggestLessArtist(artistName)
            } else {
                api.suggestLessArtist(artistName)
            }
        val success =
            when (result) {
                is NetworkResult.Success -> result.data.success
                is NetworkResult.Failure -> {
                    // The failure is logged through describe(), with no exception object, since a
                    // Failure result carries no thrown exception here.
                    val iterator = LogSinks.sinks.iterator()
                    val sink =
                        Log.firstAcceptingSink(
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            "ArtistRepositoryImpl",
                        )
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            "ArtistRepositoryImpl",
                            "Failed to toggle suggest-less for artist: ${result.describe()}",
                            null,
                        )
                    }
                    false
                }
            }
        // A refresh runs only after a confirmed change, so the cached suggestLess value can be
        // updated. The refresh still writes only if the artist is followed.
        if (success) {
            refresh(artistName)
        }
        return success
    }
}

private const val TAG = "ArtistRepositoryImpl"

internal fun RemoteArtist.toDomain(name: String) = ArtistPageData(
    name = name,
    mp3s = mp3s.map { it.toDomain() },
    videos = videos.map { it.toDomain() },
    podcasts = podcasts.map { it.toDomain() },
    albums = albums.map { it.toDomain() },
    latest = latest?.toDomain(),
    colors = GradientColors.fromList(bgColors),
    photo = photo,
    photoThumbnail = photoThumb,
    shareLink = shareLink.orEmpty(),
    background = background,
    playlists = playlists.map { it.toDomain() },
    prereleases = prereleases.map { it.toDomain() },
    events = events.map { it.toDomain() },
    followers = followers?.toDomain(),
    similarArtists = similarArtists.map { it.toDomain() },
    backgroundVideoUrl = backgroundVideoUrl,
    suggestLess = suggestLess,
    // Section items that are not reels are skipped
    reels = reels.mapNotNull { it.toDomainSafely() as? LibraryItem.Reel }.map { ArtistPageData.ArtistReel(id = it.id, title = it.title, thumbnail = it.thumbnail, reelsQueue = it.reelsQueue.map { item -> ArtistPageData.ArtistReel.ReelQueueItem(id = item.id, title = item.title, thumbnail = item.thumbnail, itemType = item.itemType, subtitle = item.subtitle, shareLink = item.shareLink, hashId = item.hashId, hls = item.hls, previewUrl = item.previewUrl, likesPretty = item.likesPretty, liked = item.liked, metadata = item.metadata) }) }
)

/**
 * The raw displayTitleStyle string is turned into the enum-like type by
 * DisplayTitleStyle.fromString, so unknown values are handled there.
 */
private fun PlayListItem.toDomain() = ArtistPageData.ArtistPlaylist.PlayListItem(
    id = id, title = title, photo = photo, thumbnail = thumbnail,
    bgColor = bgColor, displayTitle = displayTitle, displaySubtitle = displaySubtitle,
    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle)
)

/**
 * The nested playlist is converted with the PlayListItem mapper above. name and hideName are
 * copied unchanged.
 */
private fun ArtistPlayList.toDomain() = ArtistPageData.ArtistPlaylist(
    name = name, playlist = playlist.toDomain(), hideName = hideName
)

/**
 * This is a direct copy of the pre-release fields, with no conversion.
 */
private fun PreRelease.toDomain() = ArtistPageData.PreRelease(
    id = id, photo = photo, thumbnail = thumbnail, artist = artist, song = song
)
/**
 * The domain description is filled from the remote shortDescription field.
 */
private fun Event.toDomain() = ArtistPageData.Event(
    id = id, title = title, photo = photo, type = type, description = shortDescription
)

/**
 * Only id, name and thumbnail are carried over from the remote similar artist.
 */
private fun RemoteSimilarArtist.toDomain() = ArtistPageData.SimilarArtist(
    id = id, name = name, thumbnail = thumbnail
)

/**
 * Nested objects (album, lyricSnippets, creditsList entries and user) are converted only when
 * present and stay null otherwise. backgroundVideo is derived from the whole item by
 * toBackgroundVideo rather than copied from one field.
 */
private fun RelatedMediaItem.toDomain() = RelatedMediaItemDomain(
    id = id, type = type, title = title, link = link,
    shareLink = shareLink, permLink = permLink, photo = photo, thumbnail = thumbnail,
    photoLarge = photoLarge, photoPlayer = photoPlayer, views = views, artist = artist,
    filename = filename, song = song, createdAt = createdAt, likes = likes, hls = hls,
    credits = credits, photo240 = photo240, plays = plays, commentsLink = commentsLink,
    shortDate = shortDate, duration = duration, hlsLink = hlsLink, vote = vote,
    lqLink = lqLink, hqLink = hqLink, lqHls = lqHls, hqHls = hqHls, date = date,
    dateAdded = dateAdded, tracklist = tracklist, showPermLink = showPermLink,
    showTitle = showTitle, downloads = downloads, album = album?.toDomain(),
    albumArtist = albumArtist, albumName = albumName, albumAlbum = albumAlbum,
    albumShareLink = albumShareLink, albumId = albumId, lyric = lyric,
    lyricSnippets = lyricSnippets?.toDomain(), creditTags = creditTags,
    creditsList = creditsList?.map { it.toDomain() }, artistTags = artistTags,
    user = user?.toDomain(), verified = verified, mp3 = mp3, bgColors = bgColors,
    location = location, likesPretty = likesPretty, hashId = hashId, explicit = explicit,
    premiumOnly = premiumOnly, showPremiumBadge = showPremiumBadge, lufs = lufs,
    backgroundVideo = toBackgroundVideo(), customTrackbarImage = customTrackbarImage,
    talk = talk, hlsHevc = hlsHevc, hd4kLink = hd4kLink
)

/**
 * The arguments are positional, so their order must match the User constructor: thumbnail, then
 * displayName, then username.
 */
private fun User.toDomain() = RelatedMediaItemDomain.User(thumbnail, displayName, username)
/**
 * This is also positional: id, track, album, artist and shareLink must stay in the Album
 * constructor's order.
 */
private fun Album.toDomain() = RelatedMediaItemDomain.Album(id, track, album, artist, shareLink)

/**
 * The remote monthlyPlays value becomes plays in the domain model. The other fields keep their
 * names.
 */
private fun Followers.toDomain() = ArtistPageData.Followers(
    show = show, following = following, plays = monthlyPlays,
    allTimePlays = allTimePlays, count = count,
    countFormatted = countFormatted, rank = rank
)
