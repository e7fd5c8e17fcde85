/*
 * Caches artist page data by name in an in-memory map backed by a JSON list in private
 * SharedPreferences. The map is filled from disk on first access. Each save or remove changes the
 * map and then rewrites the whole list to disk. getInstance keeps one shared instance and ignores
 * the context and Json of any later call.
 */
package com.bribevan.data.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.bribevan.domain.model.ArtistPageData
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ArtistPageLocalStorage private constructor(
    val context: Context,
    private val json: Json,
) {

    private var preferences: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE,
    )

    /**
     * Built once from the decoded disk list, so reads after the first do not touch preferences.
     */
    private val memCache by lazy { diskCache.toMutableMap() }

    private var diskCache: Map<String, ArtistPageData>
        get() {
            return try {
                val raw = preferences.getString(KEY_ARTISTS_CACHE, null)
                if (raw != null) {
                    val list = json.decodeFromString(
                        ListSerializer(ArtistPageData.serializer()),
                        raw,
                    )

                    // If two entries share a name, the later one in the list wins.
                    list.associateBy { it.name }
                } else {
                    mutableMapOf()
                }
            } catch (e: SerializationException) {
                preferences.edit {
                    remove(KEY_ARTISTS_CACHE)
                }
                // Corrupt or incompatible JSON is discarded, and an empty list is written back so
                // the next decode succeeds.
                diskCache = emptyMap()
                emptyMap()
            }
        }
        set(value) {
            // Only values are stored, and keys are rebuilt from each item's name on load.
            val list = value.values.toList()

            preferences.edit {
                putString(
                    KEY_ARTISTS_CACHE,
                    json.encodeToString(
                        ListSerializer(ArtistPageData.serializer()),
                        list
                    )
                )
            }
        }

    fun removeArtist(artist: ArtistPageData) {
        memCache.remove(artist.name)
        diskCache = memCache
    }

    fun saveArtist(artist: ArtistPageData) {
        memCache[artist.name] = artist
        diskCache = memCache
    }

    fun getArtist(name: String): ArtistPageData? {
        return try {
            memCache[name]
        } catch (e: MissingFieldException) {
            null
        }
    }

    companion object {

        private const val PREFERENCES_NAME = "bribevan.artist.pages"
        private const val KEY_ARTISTS_CACHE = "key_artists_cache"

        @Volatile
        private var instance: ArtistPageLocalStorage? = null

        fun getInstance(
            context: Context,
            json: Json
        ) = instance ?: synchronized(this) {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance.
            instance ?: ArtistPageLocalStorage(context, json).also { instance = it }
        }
    }
}
