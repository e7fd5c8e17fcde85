/*
 * Runs three repository searches for the same term concurrently and merges them into one result.
 * The My Music result is the base, and its playlists and artists fields are replaced by the
 * results of the other two searches.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.MyMusicSearchResults
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Searches playlists, "My Music" and followed artists for a term in parallel.
 * A source that fails contributes an empty result instead of failing the whole search.
 */
class SearchMyMusicAndPlaylists(
    private val repository: MyMusicLibraryRepository,
    private val playlistRepository: PlaylistRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
) {
    /**
     * Returns only after all three children complete, and supervisorScope keeps a failure that
     * escapes one child from cancelling the others.
     */
    suspend operator fun invoke(term: String): MyMusicSearchResults = supervisorScope {
        val playlistsDeferred = async {
            runCatching { playlistRepository.searchPlaylistsByTitle(term) }.getOrElse { emptyList() }
        }
        val myMusicDeferred = async {
            runCatching { repository.searchMusic(term) }.getOrElse { MyMusicSearchResults() }
        }
        val artistsDeferred = async {
            runCatching { followedArtistsRepository.searchArtists(term) }.getOrElse { emptyList() }
        }
        val playlists = playlistsDeferred.await()
        val myMusic = myMusicDeferred.await()
        val artists = artistsDeferred.await()
        // Any playlists or artists that searchMusic returned are overwritten here, so a failed
        // playlist search yields an empty list.
        myMusic.copy(playlists = playlists, artists = artists)
    }
}
