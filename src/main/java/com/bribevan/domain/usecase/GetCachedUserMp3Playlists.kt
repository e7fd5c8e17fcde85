/*
 * Reads the cached playlists-dashboard JSON from preferences and returns the user's own mp3
 * playlists, or null when nothing is cached or it cannot be decoded.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.recordNonFatal
import com.bribevan.domain.model.PlaylistsDash
import com.bribevan.domain.model.UserPlaylist
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.serialization.json.Json

private const val TAG = "GetCachedUserMp3Playlists"

class GetCachedUserMp3Playlists(
    private val globalPreferencesRepository: GlobalPreferencesRepository,
    private val json: Json,
) {

    operator fun invoke(): List<UserPlaylist>? {
        val playlistDashJson = globalPreferencesRepository.playlistDashJson ?: return null
        val result = runCatching {
            json.decodeFromString<PlaylistsDash>(playlistDashJson).mp3s.myPlaylists
        }
        // On a decode failure the error is recorded as non-fatal and the cached JSON is cleared,
        // so the next call returns null early instead of failing again.
        result.exceptionOrNull()?.let {
            val exception = IllegalStateException("Cannot decode PlaylistsDash", it)
            recordNonFatal(TAG, exception)
            globalPreferencesRepository.playlistDashJson = null
        }
        return result.getOrNull()
    }
}
