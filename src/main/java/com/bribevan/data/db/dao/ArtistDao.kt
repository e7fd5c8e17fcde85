/*
 * Exposes the artists table through public methods that wrap abstract Room query, insert and
 * delete methods. Each suspend wrapper rethrows coroutine cancellation untouched. Any other
 * exception is reported through `logDbError` and then rethrown, so callers still receive the
 * failure. The stream method instead delegates to `runDbOperationFlow` with the same tag and an
 * operation name.
 */
package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.Artist
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private const val TAG = "ArtistDao"

// Reports a failed database operation to the first accepting log sink and the ones after it.
private fun logDbError(tag: String, operation: String, e: Throwable) {
    // The same iterator goes to both calls, so sending continues with the sinks after the first
    // accepting one.
    val iterator = LogSinks.sinks.iterator()
    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, tag)
    // When no sink accepts this destination, priority and tag, nothing is logged.
    if (sink != null) {
        Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, tag, "Error: $operation", e)
    }
}

@Dao
public abstract class ArtistDao {
    // --------------------------------------------------
    // Public APIs
    // --------------------------------------------------

    public suspend fun insertOrReplace(artists: List<Artist>) {
        try {
            insertOrReplaceInternal(artists)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDbError(TAG, "insertOrReplace", e)
            throw e
        }
    }

    public suspend fun delete(id: String) {
        // The id goes into the logged operation name, so the failing row can be identified.
        val operation = "Delete id=$id"
        try {
            deleteInternal(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDbError(TAG, operation, e)
            throw e
        }
    }

    public suspend fun getArtistByName(name: String): Artist? =
        try {
            getArtistByNameInternal(name)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDbError(TAG, "getArtistByName", e)
            throw e
        }

    public suspend fun searchByName(query: String): List<Artist> =
        try {
            searchByNameInternal(query)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDbError(TAG, "searchByName", e)
            throw e
        }

    /**
     * The delete and the insert run in one transaction. Example: the table holds ids a, b and c,
     * and the list holds b and d. Then a and c are deleted, b is replaced and d is inserted.
     */
    @Transaction
    public open suspend fun deleteIfNotInOrInsert(
        artists: List<Artist>,
    ) {
        try {
            deleteAllArtistsNotInInternal(artists.map { it.id })
            insertOrReplaceInternal(artists)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logDbError(TAG, "DeleteAndInsert", e)
            throw e
        }
    }

    /**
     * `distinctUntilChanged` drops an emitted list that equals the previous one. Table writes that
     * leave the artist list unchanged therefore do not reach collectors.
     */
    public fun loadArtistsStream(): Flow<List<Artist>> =
        runDbOperationFlow(TAG, "loadArtistsStream") { loadArtistsStreamInternal().distinctUntilChanged() }

    // --------------------------------------------------
    // Protected APIs
    // --------------------------------------------------

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertOrReplaceInternal(artists: List<Artist>)

    /**
     * Deleting an id that is not present changes no rows and raises no error.
     */
    @Query("DELETE FROM artists WHERE id = :id")
    protected abstract suspend fun deleteInternal(id: String)

    /**
     * An exact name match that yields null when no row matches. If several rows share the name,
     * only one of them is returned.
     */
    @Query("SELECT * FROM artists WHERE name = :name LIMIT 1")
    protected abstract suspend fun getArtistByNameInternal(name: String): Artist?

    @Query("SELECT * FROM artists")
    protected abstract fun loadArtistsStreamInternal(): Flow<List<Artist>>

    /**
     * Substring match. Example: the query "ab" matches "Abba", since SQLite's LIKE ignores ASCII
     * case by default. A `%` or `_` inside the query acts as a wildcard.
     */
    @Query("SELECT * FROM artists WHERE name LIKE '%' || :query || '%' ORDER BY name")
    protected abstract suspend fun searchByNameInternal(query: String): List<Artist>

    /**
     * Returns the number of deleted rows, which `deleteIfNotInOrInsert` ignores.
     */
    @Query("DELETE FROM artists WHERE id NOT IN (:ids)")
    protected abstract suspend fun deleteAllArtistsNotInInternal(ids: List<String>): Int
}
