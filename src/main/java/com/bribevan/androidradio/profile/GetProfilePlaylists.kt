package com.bribevan.androidradio.profile

import com.bribevan.domain.model.UserPlaylist
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.repository.PlaylistsDashRepository
import com.bribevan.domain.usecase.GetCachedUserMp3Playlists
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Normalises a profile's playlists into [ProfilePlaylistSummary], de-duplicated by id.
 *
 * - If the viewed user is **not** the signed-in account, the profile's own `playlists` are used.
 * - If the viewed user **is** the signed-in account, public playlists they own are taken from the
 *   cached Mp3 playlists dash (or a playlists dash load when the cache is empty), filtering to
 *   `myPlaylist && public`, and falling back to the profile's `playlists` only when dash data is
 *   unavailable.
 */
public class GetProfilePlaylists(
    private val getCachedUserMp3Playlists: GetCachedUserMp3Playlists,
    private val playlistsDashRepository: PlaylistsDashRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {

    public suspend operator fun invoke(profile: UserProfile): List<ProfilePlaylistSummary> {
        val source = if (!profile.isSelf) {
            profile.toSummaries()
        } else {
            ownedPublicPlaylists()?.map { it.toSummary() } ?: profile.toSummaries()
        }

        val seen = HashSet<String>()
        // Keeps the first entry for each id in source order, because HashSet.add returns false on
        // repeats. For example, ids a, b, a give a, b.
        return source.filter { seen.add(it.id) }
    }

    /** Public playlists this account owns, per its playlists dash (cache before network). */
    private suspend fun ownedPublicPlaylists(): List<UserPlaylist>? {
        val cachedPlaylists = withContext(ioDispatcher) { getCachedUserMp3Playlists() }
        // An empty cache counts as missing, so it also triggers the dash load.
        val candidates = if (!cachedPlaylists.isNullOrEmpty()) {
            cachedPlaylists
        } else {
            playlistsDashRepository.loadPlaylistsDash()?.mp3s?.myPlaylists
        }
        // Null only when the cache is empty and the dash load yields nothing, which sends the
        // caller to the profile fallback. An empty filtered list is returned as is.
        return candidates?.filter { it.myPlaylist && it.public }
    }
}

/**
 * Dash entries always get this type, while profile rows keep their own.
 */
private const val PLAYLIST_TYPE = "playlist"

private fun UserPlaylist.toSummary(): ProfilePlaylistSummary = ProfilePlaylistSummary(
    id = id,
    type = PLAYLIST_TYPE,
    title = title,
    thumbnail = thumbnail,
    createdBy = createdBy,
    myPlaylist = myPlaylist,
)

private fun UserProfile.toSummaries(): List<ProfilePlaylistSummary> =
    playlists.orEmpty().map { entry ->
        ProfilePlaylistSummary(
            id = entry.playlist.id,
            type = entry.playlist.type,
            title = entry.playlist.title,
            thumbnail = entry.playlist.thumbnail,
            createdBy = entry.playlist.createdBy,
            myPlaylist = entry.playlist.myplaylist,
        )
    }
