/*
 * Keeps the signed-in user's playlists in memory as one StateFlow filled from the server, and maps
 * server playlist models into domain ones. Reads call load, which fetches again when the list is
 * missing, forced or older than the expiry. Flows derived from the StateFlow emit again whenever a
 * refresh replaces it. Most writes call the server first and call refresh only when the server
 * reports success, so every collector then sees the new list. A cover image the user picks is
 * decoded and saved as a JPEG under the app's files directory before it is uploaded, and clearDB
 * resets the list, its timestamp and both playlist tables.
 */
package com.bribevan.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.db.dao.PlaylistDao
import com.bribevan.data.db.dao.PlaylistItemDao
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.AddAlbumToPlaylistRequest
import com.bribevan.data.service.model.AddMp3ToPlaylistRequest
import com.bribevan.data.service.model.AddToPlaylistResponse
import com.bribevan.data.service.model.FollowUnfollowPlaylistRequest
import com.bribevan.data.service.model.GenericResultResponse
import com.bribevan.data.service.model.NewPlaylistWithAlbumRequest
import com.bribevan.data.service.model.NewPlaylistWithMp3Request
import com.bribevan.data.service.model.NewPlaylistWithMp3sRequest
import com.bribevan.data.service.model.UpdateMp3PlaylistBody
import com.bribevan.data.service.model.UpdateMp3PlaylistItemsBody
import com.bribevan.data.service.model.UpdateMp3PlaylistResponse
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.model.Mp3PlaylistCoverChange
import com.bribevan.domain.model.Mp3PlaylistDetailsResult
import com.bribevan.domain.model.PinPlaylistResult
import com.bribevan.domain.model.UnpinPlaylistResult
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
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

/**
 * The number of library pins at which pinMp3Playlists refuses to pin another playlist; pins of
 * every type count towards it.
 */
internal const val PINNED_PLAYLIST_LIMIT = 5

/**
 * Given in minutes; load multiplies it by 60_000 to compare against millisecond timestamps.
 */
private const val DEFAULT_CACHE_EXPIRY_MIN = 30
/**
 * Passed as the third argument of every add and create-with-content request built in this class.
 */
private const val APPEND_TO_END = 0
private const val TAG = "PlaylistRepository"
/**
 * Used as the file-name prefix of a saved cover, so the cover of playlist "42" is written to
 * "MY_MP3_PLAYLISTS-42.jpg".
 */
private const val MY_MP3_PLAYLISTS_KEY = "MY_MP3_PLAYLISTS"

/**
 * A subdirectory of context.filesDir that holds every saved cover.
 */
private const val PLAYLIST_ARTWORK_DIR_NAME = "playlist_artwork"
/**
 * Saves a [Bitmap] to the internal-storage application files directory and returns its [Uri].
 */
internal fun Bitmap.saveToInternalStorage(fileName: String, context: Context): Uri? {
    // mkdirs does nothing when the directory already exists, so calling it on every save is
    // harmless.
    val artworkDir = File(context.filesDir, PLAYLIST_ARTWORK_DIR_NAME)
    artworkDir.mkdirs()
    // Saving again under the same name replaces the earlier file, because FileOutputStream
    // truncates it.
    val file = File(artworkDir, "$fileName.jpg")
    return try {
        FileOutputStream(file).use { out ->
            compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        // The Uri is built from the bare absolute path with no scheme, so its toString() gives
        // back the path; updateMp3Playlist relies on this to rebuild the File.
        Uri.parse(file.absolutePath)
    } catch (e: IOException) {
        // Only an IOException becomes null; any other exception reaches the caller.
        null
    }
}

/**
 * Downloads a [URL] as a [Bitmap], or returns null if it cannot be fetched.
 */
internal fun URL.toBitmap(): Bitmap? = try {
    // A stream that opens but cannot be decoded also ends as null, because
    // BitmapFactory.decodeStream returns null in that case.
    openStream().use { BitmapFactory.decodeStream(it) }
} catch (e: IOException) {
    null
}

/**
 * The user's playlists (own, collaborative, followed) as the server lists them, kept for
 * [DEFAULT_CACHE_EXPIRY_MIN] minutes, and the featured playlists. Every change goes to the server
 * first; a change the server accepts refreshes the list.
 */
class PlaylistRepositoryImpl(
    private val context: Context,
    private val api: BribeVanAPI,
    private val appScope: CoroutineScope,
    private val playlistDao: PlaylistDao,
    private val playlistItemDao: PlaylistItemDao,
) : PlaylistRepository {
    /**
     * Null means the list has not been loaded yet, or was cleared by clearDB. Every flow this
     * class returns is derived from this one state.
     */
    private val myPlaylists = MutableStateFlow<List<Mp3PlaylistWithItems>?>(null)
    /**
     * Epoch milliseconds of the last successful refresh. Starting at 0 makes the first load see
     * the list as expired.
     */
    private var fetchedAt = 0L

    /**
     * On failure neither the list nor fetchedAt changes, so callers keep the last good list and
     * the next load tries again.
     */
    private suspend fun refresh(): Boolean = when (val result = api.getAllMyMp3Playlists()) {
        is NetworkResult.Success -> {
            myPlaylists.value = result.data
            fetchedAt = System.currentTimeMillis()
            true
        }
        is NetworkResult.Failure -> false
    }

    private suspend fun load(forceRefresh: Boolean) {
        // With a 30-minute expiry the limit is 1,800,000 ms. A list fetched 31 minutes ago is
        // 1,860,000 ms old, so it counts as expired and load fetches it again.
        val expired = System.currentTimeMillis() - fetchedAt > DEFAULT_CACHE_EXPIRY_MIN * 60_000L
        // The Boolean from refresh is ignored here; a failed fetch leaves whatever was there
        // before.
        if (forceRefresh || myPlaylists.value == null || expired) refresh()
    }

    /**
     * A null list emits an empty list, and a null subtype keeps every entry. For example, "mp3"
     * keeps only entries whose subType is "mp3".
     */
    private fun playlistsOf(subtype: String?): Flow<List<Playlist>> = myPlaylists.map { list ->
        list.orEmpty().filter { subtype == null || it.subType == subtype }.map { it.toDomainPlaylistWithItems().playlist }
    }

    /**
     * Reads the current snapshot without loading, so it returns null both before the first load
     * and when the id is absent.
     */
    private fun cached(playlistId: String) = myPlaylists.value?.firstOrNull { it.id == playlistId }

    /**
     * The load finishes before the flow is returned. If it failed and nothing was cached,
     * collectors first get an empty list.
     */
    override suspend fun getMyMp3Playlists(forceRefresh: Boolean): Flow<List<Playlist>> {
        load(forceRefresh)
        return playlistsOf(SUBTYPE_MP3)
    }

    override suspend fun getMyVideoPlaylists(forceRefresh: Boolean): Flow<List<Playlist>> {
        load(forceRefresh)
        return playlistsOf(SUBTYPE_VIDEO)
    }

    /**
     * Triggers no load, so it emits an empty list until some other call fills the state.
     */
    override fun observeUserPlaylists(): Flow<List<Playlist>> = playlistsOf(null)

    override fun refreshUserMp3Playlists() {
        // The refresh runs in appScope, so it outlives the caller, and its result is not reported
        // back.
        appScope.launch { refresh() }
    }

    override suspend fun getMp3Playlist(playlistId: String): PlaylistWithItems {
        // The cached copy wins over the server. A server copy fetched below is returned but never
        // written into the state.
        cached(playlistId)?.let { return it.toDomainPlaylistWithItems() }
        return when (val result = api.getMp3Playlist(playlistId)) {
            is NetworkResult.Success -> result.data.toDomainPlaylistWithItems()
            is NetworkResult.Failure -> throw IllegalStateException("Playlist $playlistId could not be loaded", result.cause)
        }
    }

    /**
     * The flow is cold, so each collection runs its own load. mapNotNull suppresses emissions
     * while the list is null or lacks the playlist, so nothing is emitted until the playlist
     * appears.
     */
    override fun getMyMp3PlaylistFlow(playlistId: String, forceRefresh: Boolean): Flow<PlaylistWithItems> = flow {
        load(forceRefresh)
        emitAll(myPlaylists.mapNotNull { list -> list?.firstOrNull { it.id == playlistId }?.toDomainPlaylistWithItems() })
    }

    override fun getMp3PlaylistDetailsFlow(playlistId: String, forceRefresh: Boolean): Flow<Mp3PlaylistDetailsResult> = flow {
        val local = cached(playlistId)
        // The cached copy is shown first unless a refresh is forced. The server is asked in both
        // cases, so the page can receive two Loaded values in a row.
        if (local != null && !forceRefresh) emit(Mp3PlaylistDetailsResult.Loaded(local.toDomainPlaylistWithItems()))
        // Connection errors and timeouts become Offline; any other failure becomes Error(null).
        when (val result = api.getMp3Playlist(playlistId)) {
            is NetworkResult.Success -> emit(Mp3PlaylistDetailsResult.Loaded(result.data.toDomainPlaylistWithItems()))
            is NetworkResult.Failure.NetworkConnectionError, is NetworkResult.Failure.Timeout -> emit(Mp3PlaylistDetailsResult.Offline)
            is NetworkResult.Failure -> emit(Mp3PlaylistDetailsResult.Error(null))
        }
        // Then each change of it in the user's list (an edit saved, songs added) reaches the page.
        emitAll(myPlaylists.drop(1).mapNotNull { list ->
            list?.firstOrNull { it.id == playlistId }?.let { Mp3PlaylistDetailsResult.Loaded(it.toDomainPlaylistWithItems()) }
        })
    }

    /**
     * Every failure becomes null, and the result is not stored in the state.
     */
    override suspend fun getFeaturedMp3Playlist(playlistId: String): FeaturedPlaylistWithTracks? =
        (api.getMp3Playlist(playlistId) as? NetworkResult.Success)?.data?.toDomain()

    override suspend fun getFeaturedVideoPlaylist(playlistId: String): FeaturedPlaylistWithTracks? =
        (api.getVideoPlaylist(playlistId) as? NetworkResult.Success)?.data?.toDomain()

    /**
     * The search covers only the user's own loaded list, as a case-insensitive substring match;
     * "rock" matches "Classic Rock".
     */
    override suspend fun searchPlaylistsByTitle(term: String): List<PlaylistWithItems> {
        load(false)
        return myPlaylists.value.orEmpty().filter { it.title.contains(term, ignoreCase = true) }.map { it.toDomainPlaylistWithItems() }
    }

    /**
     * Compares item ids within the cached playlist and returns false when the playlist itself is
     * absent.
     */
    override suspend fun isInPlaylist(playlistId: String, playlistItemId: Long): Boolean {
        load(false)
        return cached(playlistId)?.items.orEmpty().any { it.id == playlistItemId }
    }

    override suspend fun isFollowedOrMyPlaylist(playlistId: String): Boolean {
        load(false)
        // The comparison with true turns a missing playlist (null) into false.
        return cached(playlistId)?.let { it.myplaylist || it.following || it.isCollaborator } == true
    }

    /**
     * A failure is passed through as the same instance; only a success is remapped.
     */
    override suspend fun getSuggestedSongs(playlistId: String): NetworkResult<List<Mp3>> =
        when (val result = api.getSuggestedMp3sForPlaylist(playlistId)) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.map { it.toDomain() })
            is NetworkResult.Failure -> result
        }

    override suspend fun addMp3ToPlaylist(playlistId: String, mp3Id: String): Boolean =
        api.addMp3ToPlaylist(AddMp3ToPlaylistRequest(playlistId, mp3Id, APPEND_TO_END)).acceptedThenRefresh()

    override suspend fun addAlbumToPlaylist(playlistId: String, albumId: String): Boolean =
        api.addAlbumToPlaylist(AddAlbumToPlaylistRequest(playlistId, albumId, APPEND_TO_END)).acceptedThenRefresh()

    override suspend fun createNewPlaylistWithMp3(playlistName: String, mp3: String): Boolean =
        api.createNewPlaylistWithMp3(NewPlaylistWithMp3Request(playlistName, mp3, APPEND_TO_END)).acceptedThenRefresh()

    /**
     * The refresh that makes the new playlist openable happens inside toCreateResult.
     */
    override suspend fun createEmptyPlaylist(playlistName: String): CreatePlaylistResult =
        api.createEmptyPlaylist(playlistName).toCreateResult()

    override suspend fun createPlaylistWithMp3s(playlistName: String, mp3Ids: List<Int>): CreatePlaylistResult =
        api.createNewPlaylistWithMp3s(NewPlaylistWithMp3sRequest(playlistName, mp3Ids)).toCreateResult()

    override suspend fun createNewPlaylistWithAlbum(playlistName: String, album: String): Boolean =
        api.createNewPlaylistWithAlbum(NewPlaylistWithAlbumRequest(playlistName, album, APPEND_TO_END)).acceptedThenRefresh()

    override suspend fun updateMp3Playlist(
        id: String,
        name: String,
        desc: String,
        isPrivatePlaylist: Boolean,
        coverChange: Mp3PlaylistCoverChange,
        trackIds: List<Long>,
    ): Boolean {
        // Ids are sent in list order as one string, so [12, 7, 30] becomes "12,7,30".
        val items = trackIds.joinToString(",")
        // The server receives the private flag as the text "1" or "0".
        val isPrivate = if (isPrivatePlaylist) "1" else "0"
        val result = when (coverChange) {
            is Mp3PlaylistCoverChange.Replace -> {
                // The picked image is saved into the app's files first; an unreadable one fails the edit.
                val bitmap = context.contentResolver.openInputStream(coverChange.uri)?.use { BitmapFactory.decodeStream(it) }
                // A missing stream, an undecodable image or a failed save each return false before
                // any request is sent.
                val saved = bitmap?.saveToInternalStorage("$MY_MP3_PLAYLISTS_KEY-$id", context) ?: return false
                api.updateMp3PlaylistWithPhoto(id, name, desc, items, isPrivate, File(saved.toString()))
            }
            // Remove sends "1" as the fifth body argument, where None sends null.
            Mp3PlaylistCoverChange.Remove -> api.updateMp3Playlist(UpdateMp3PlaylistBody(id, name, desc, isPrivate, "1", items))
            Mp3PlaylistCoverChange.None -> api.updateMp3Playlist(UpdateMp3PlaylistBody(id, name, desc, isPrivate, null, items))
        }
        // The list is refreshed only when the server reports success.
        return result.updatedThenRefresh()
    }

    override suspend fun updateMp3PlaylistItems(playlistId: String, itemIds: List<Long>): Boolean =
        api.updateMp3PlaylistItems(UpdateMp3PlaylistItemsBody(playlistId, itemIds.joinToString(","))).updatedThenRefresh()

    /**
     * Goes through toGenericResult, which refreshes on success; the failure reason is lost when it
     * is reduced to a Boolean.
     */
    override suspend fun deleteMp3Playlist(playlistId: String): Boolean =
        api.deleteMp3Playlist(playlistId).toGenericResult() == GenericResult.Success

    override suspend fun followMp3Playlist(playlistId: String): Boolean =
        api.followMp3Playlist(FollowUnfollowPlaylistRequest(playlistId)).toGenericResult() == GenericResult.Success

    override suspend fun unfollowMp3Playlist(playlistId: String): Boolean =
        api.unfollowMp3Playlist(FollowUnfollowPlaylistRequest(playlistId)).toGenericResult() == GenericResult.Success

    override suspend fun pinMp3Playlists(playlistId: String): PinPlaylistResult {
        // A failed pin lookup ends as General without trying to add the pin. Neither pin method
        // refreshes the playlist list.
        val pins = (api.getLibraryPins() as? NetworkResult.Success)?.data ?: return PinPlaylistResult.Error.General
        // The check counts every existing pin: with 5 pins of any type it returns PinLimitReached
        // without calling addLibraryPin.
        if (pins.size >= PINNED_PLAYLIST_LIMIT) return PinPlaylistResult.Error.PinLimitReached
        val result = api.addLibraryPin(PIN_TYPE_PLAYLIST, playlistId)
        return if (result is NetworkResult.Success && result.data.success) PinPlaylistResult.Success else PinPlaylistResult.Error.General
    }

    override suspend fun unpinMp3Playlists(playlistId: String): UnpinPlaylistResult {
        val pins = (api.getLibraryPins() as? NetworkResult.Success)?.data ?: return UnpinPlaylistResult.Error
        // A playlist that is not pinned counts as unpinned, so the result is Success without a
        // remove request.
        val pin = pins.firstOrNull { it.item.type == PIN_TYPE_PLAYLIST && it.item.id == playlistId } ?: return UnpinPlaylistResult.Success
        val result = api.removeLibraryPin(pin.pinId)
        return if (result is NetworkResult.Success && result.data.success) UnpinPlaylistResult.Success else UnpinPlaylistResult.Error
    }

    override suspend fun getCollaborationInviteLink(playlistId: String): InviteLinkResult =
        when (val result = api.getMp3PlaylistInviteLink(playlistId)) {
            is NetworkResult.Success -> {
                val link = result.data.link
                // A body with success set but no link is treated like a refusal and carries the
                // server's message.
                if (result.data.success && link != null) InviteLinkResult.Success(link) else InviteLinkResult.Error.Api(result.data.message)
            }
            is NetworkResult.Failure.NetworkConnectionError, is NetworkResult.Failure.Timeout -> InviteLinkResult.Error.NoInternetConnection
            is NetworkResult.Failure -> InviteLinkResult.Error.Api()
        }

    override suspend fun inviteCheck(playlistId: String, code: String): InviteCheckResult =
        when (val result = api.checkPlaylistInviteCode(playlistId, code)) {
            is NetworkResult.Success -> {
                val invite = result.data.invite
                val playlist = result.data.playlist
                when {
                    // An invite wins when the body holds both an invite and a playlist; a playlist
                    // alone means the code has expired.
                    invite != null -> InviteCheckResult.Valid(invite.toDomain())
                    playlist != null -> InviteCheckResult.Expired(playlist.id, playlist.type, playlist.subtype)
                    else -> InviteCheckResult.Error(FailureReason.ApiError(null))
                }
            }
            is NetworkResult.Failure -> InviteCheckResult.Error(result.toFailureReason())
        }

    override suspend fun mp3PlaylistJoin(playlistId: String, code: String): JoinPlaylistResult =
        when (val result = api.mp3PlaylistJoin(playlistId, code)) {
            is NetworkResult.Success -> {
                val joined = result.data
                if (joined.success && joined.id != null) {
                    // Refreshing before returning puts the joined playlist into the state. The
                    // refresh result is ignored, so Success is returned even when that fetch
                    // fails.
                    refresh()
                    // A null type or subtype is returned as an empty string.
                    JoinPlaylistResult.Success(joined.id, joined.type.orEmpty(), joined.subtype.orEmpty())
                } else {
                    JoinPlaylistResult.Error(FailureReason.ApiError(joined.message))
                }
            }
            is NetworkResult.Failure -> JoinPlaylistResult.Error(result.toFailureReason())
        }

    override suspend fun leave(playlistId: String): GenericResult = api.mp3PlaylistLeave(playlistId).toGenericResult()

    override suspend fun removeCollaborator(playlistId: String, collaborationId: String): GenericResult =
        api.mp3PlaylistRemoveCollaborator(playlistId, collaborationId).toGenericResult()

    /** Forgets the listed playlists and empties the playlist tables. */
    override suspend fun clearDB() {
        // Collectors see null, so playlistsOf flows emit an empty list and the per-playlist flows
        // emit nothing until the next load.
        myPlaylists.value = null
        // Resetting the timestamp as well makes the next load count the list as expired.
        fetchedAt = 0L
        playlistDao.nuke()
        playlistItemDao.nuke()
    }

    /**
     * acceptedThenRefresh and updatedThenRefresh apply the same rule to two response types: true
     * only when the request succeeded and the body says success, and only then a refresh.
     */
    private suspend fun NetworkResult<AddToPlaylistResponse>.acceptedThenRefresh(): Boolean =
        (this is NetworkResult.Success && data.success).also { if (it) refresh() }

    private suspend fun NetworkResult<UpdateMp3PlaylistResponse>.updatedThenRefresh(): Boolean =
        (this is NetworkResult.Success && data.success).also { if (it) refresh() }

    /** A created playlist opens once the refreshed list holds it. */
    private suspend fun NetworkResult<AddToPlaylistResponse>.toCreateResult(): CreatePlaylistResult {
        // A failed request, or a body whose success flag is false, gives Failure. The id is taken
        // from the playlist field of the response.
        val id = (this as? NetworkResult.Success)?.data?.takeIf { it.success }?.playlist ?: return CreatePlaylistResult.Failure
        // If the refresh fails or the new id is not yet in the list, the playlist still exists on
        // the server and its id is returned with CreatedButUnavailable.
        return if (refresh() && cached(id) != null) CreatePlaylistResult.ReadyToOpen(id) else CreatePlaylistResult.CreatedButUnavailable(id)
    }

    /**
     * Each GenericResult operation refreshes the list only on success. A refusal carries the
     * server's msg in ApiError.
     */
    private suspend fun NetworkResult<GenericResultResponse>.toGenericResult(): GenericResult = when (this) {
        is NetworkResult.Success ->
            if (data.success) GenericResult.Success.also { refresh() } else GenericResult.Error(FailureReason.ApiError(data.msg))
        is NetworkResult.Failure -> GenericResult.Error(toFailureReason())
    }
}

private const val SUBTYPE_MP3 = "mp3"
private const val SUBTYPE_VIDEO = "video"
private const val PIN_TYPE_PLAYLIST = "playlist"

/**
 * Only connection errors and timeouts map to NoInternetConnection; every other failure maps to
 * Network.
 */
private fun NetworkResult.Failure.toFailureReason(): FailureReason = when (this) {
    is NetworkResult.Failure.NetworkConnectionError, is NetworkResult.Failure.Timeout -> FailureReason.NoInternetConnection
    else -> FailureReason.Network
}

private fun com.bribevan.data.service.model.CtaOverlay.toDomain() = CtaOverlay(
    backgroundColorHex = backgroundColorHex,
    title = title,
    description = description,
    photoUrl = photoUrl,
    photoWidthInDp = photoWidthInDp,
    isPhotoRound = isPhotoRound,
    cancelText = cancelText,
    cancelBackgroundColorHex = cancelBackgroundColorHex,
    cancelTextColorHex = cancelTextColorHex,
    acceptText = acceptText,
    acceptBackgroundColorHex = acceptBackgroundColorHex,
    acceptTextColorHex = acceptTextColorHex,
    actionInfo = CtaActionInfo(actionInfo.type, actionInfo.id, actionInfo.link, actionInfo.actionKey, code = actionInfo.code),
    isFarsi = isFarsi,
    type = CtaOverlayType.Unknown,
    campaignId = campaignId,
)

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
 * Video playlists carry no follow state, owner or collaborators, so following is set to false,
 * owner to null and collaborators to an empty list. A null createdBy becomes "" and null items
 * become an empty list.
 */
private fun VideoPlaylistWithItems.toDomain() = FeaturedPlaylistWithTracks(
    id = id,
    title = title,
    photo = photo,
    followers = followers,
    createdBy = createdBy.orEmpty(),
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
 * Display order is 1-based by position in the server's list, and a missing duration counts as 0.
 * For example, durations 200.5, null and 100 give displayOrder 1, 2, 3 and a total of 300.5. A
 * null shareLink becomes "".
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
            // myplaylist is checked first, so a playlist flagged both as the user's own and as
            // collaborative gets OWNER.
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
 * isLiked is true for any non-null vote, whatever its value. duration is copied into
 * durationInSeconds.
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
 * A Success whose data is null cannot be told apart from a Failure here.
 */
internal fun <T> com.bribevan.core.network.NetworkResult<T>.dataOrNull(): T? = when (this) {
    is com.bribevan.core.network.NetworkResult.Success -> data
    is com.bribevan.core.network.NetworkResult.Failure -> null
}
