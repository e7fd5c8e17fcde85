/*
 * Stores one PersistedSessionData as JSON under a single SharedPreferences key. load decodes it,
 * save overwrites it and clear removes it. A stored value that fails to decode is deleted and
 * reported as absent.
 */
package com.bribevan.feature.playsession.impl

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class RealPlaySessionStorage(
    private val prefs: SharedPreferences,
    private val json: Json,
) : PlaySessionStorage {

    override fun load(): PersistedSessionData? {
        val raw = prefs.getString(KEY_SESSION, null) ?: return null
        return try {
            json.decodeFromString(PersistedSessionData.serializer(), raw)
        } catch (e: SerializationException) {
            // Removing the unreadable entry lets later loads return null at the missing-key check
            // instead of failing to decode again.
            prefs.edit { remove(KEY_SESSION) }
            null
        } catch (e: IllegalArgumentException) {
            prefs.edit { remove(KEY_SESSION) }
            null
        }
    }

    override fun save(data: PersistedSessionData) =
        prefs.edit { putString(KEY_SESSION, json.encodeToString(PersistedSessionData.serializer(), data)) }

    override fun clear() =
        prefs.edit { remove(KEY_SESSION) }

    companion object {
        private const val KEY_SESSION = "play_session"
    }
}
