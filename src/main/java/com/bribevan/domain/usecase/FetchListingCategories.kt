/*
 * Reads the listing categories from a PlaylistsDash JSON string cached in preferences. It returns
 * null when nothing is cached or when decoding fails. After a failed decode it logs a non-fatal
 * error and erases the cache, so later calls return null at once.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.recordNonFatal
import com.bribevan.domain.model.Listing
import com.bribevan.domain.model.PlaylistsDash
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

private const val TAG = "FetchListingCategories"

class FetchListingCategories(
    private val globalPreferencesRepository: GlobalPreferencesRepository,
    private val json: Json
) {

    operator fun invoke(): List<Listing>? {
        // This local json holds the cached text and shadows the decoder field, which is why the
        // decoder is reached through this.json.
        val json = globalPreferencesRepository.playlistDashJson ?: return null

        return try {
            this.json.decodeFromString<PlaylistsDash>(json).listing
        } catch (cause: SerializationException) {
            clearCorruptCache(cause)
            null
        } catch (cause: IllegalArgumentException) {
            clearCorruptCache(cause)
            null
        }
    }

    private fun clearCorruptCache(cause: Throwable) {
        recordNonFatal(TAG, IllegalStateException("Cannot decode PlaylistsDash", cause))
        globalPreferencesRepository.playlistDashJson = null
    }
}
