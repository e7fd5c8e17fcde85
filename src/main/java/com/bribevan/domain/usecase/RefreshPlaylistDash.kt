/*
 * Loads the playlists dashboard and stores it in global preferences as JSON text.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.PlaylistsDash
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaylistsDashRepository
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

class RefreshPlaylistDash(
    private val repository: PlaylistsDashRepository,
    private val globalPreferencesRepository: GlobalPreferencesRepository,
    private val json: Json
) {
    suspend operator fun invoke() {
        // Failures are ignored; only cancellation is propagated.
        try {
            // A null dashboard returns early and leaves the previously stored JSON unchanged.
            val dash = repository.loadPlaylistsDash() ?: return
            // The stored string is produced by the injected Json instance with PlaylistsDash's
            // serializer.
            globalPreferencesRepository.playlistDashJson = json.encodeToString(PlaylistsDash.serializer(), dash)
        } catch (e: Exception) {
            // Rethrowing cancellation lets the surrounding coroutine stop normally. Any other
            // exception, including one from encoding, is dropped, and the old value stays.
            if (e is CancellationException) throw e
        }
    }
}
