/*
 * Returns the id of a randomly chosen user MP3 playlist. The cached list is read first, and the
 * playlists dashboard is loaded only when that list is null or empty. Any exception from either
 * source yields null.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.domain.repository.PlaylistsDashRepository
import com.bribevan.domain.usecase.GetCachedUserMp3Playlists
import kotlin.random.Random

class GetRandomUserMp3PlaylistId(
    private val getCachedUserMp3Playlists: GetCachedUserMp3Playlists,
    private val playlistsDashRepository: PlaylistsDashRepository
) {

    suspend operator fun invoke(): String? {
        return try {
            // Prefer the cached playlists, fall back to the playlists dashboard when none are cached
            val userPlaylists = getCachedUserMp3Playlists.invoke()
                .takeIf { !it.isNullOrEmpty() } ?: playlistsDashRepository.loadPlaylistsDash()
                ?.mp3Playlists?.myPlaylists
                .orEmpty()
            // On an empty list nextInt(0, 0) throws, and the catch turns that into null; otherwise
            // the index lies in 0 until size.
            userPlaylists.getOrNull(Random.nextInt(0, userPlaylists.size))?.id
        } catch (t: Throwable) {
            null
        }
    }
}
