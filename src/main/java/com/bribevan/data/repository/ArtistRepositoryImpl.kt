package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.repository.ArtistRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Cache-first artist repository. Storage holds only artists the user follows; pages of unfollowed
 * artists are removed after each fetch.
 */
internal class ArtistRepositoryImpl(
    private val storage: ArtistPageLocalStorage,
    private val api: BribeVanAPI,
    private val appScope: CoroutineScope,
) : ArtistRepository {

    override suspend fun getArtist(name: String): ArtistPageData? {
        val cached = storage.getArtist(name)
        if (cached != null) {
            // The message string is built only when some sink accepts this destination, priority
            // and tag.
            val iterator = LogSinks.sinks.iterator()
            val sink =
                Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, "ArtistRepositoryImpl")
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.Local,
                    LogPriority.Debug,
                    "ArtistRepositoryImpl",
                    "Found Cache for artist `$name`",
                    null,
                )
            }
            // The refresh runs in appScope and is not awaited, so the cached page returns at once
            // and the refresh can outlive the caller's coroutine.
            refresh(name)
            return cached
        }
        // Any non-Success result becomes null, leaving storage untouched and returning null to the
        // caller.
        val remote = (api.getArtist(name) as? NetworkResult.Success)?.data
        val domain = remote?.toDomain(name)
        // A null here means no data or no follow state, so the cache is left as is rather than
        // cleared.
        when (domain?.followers?.following) {
            true -> storage.saveArtist(domain)
            false -> storage.removeArtist(domain)
            null -> Unit
        }
        return domain
    }

    /**
     * Refresh cached artist data in the background, launched in [appScope].
     */
    private fun refresh(name: String) {
        appScope.launch {
            val domain =
                when (val result = api.getArtist(name)) {
                    is NetworkResult.Success ->
                        try {
                            result.data.toDomain(name)
                        } catch (e: CancellationException) {
                            // Rethrown so cancelling appScope stops the refresh instead of being
                            // logged as a refresh failure.
                            throw e
                        } catch (e: Exception) {
                            val iterator = LogSinks.sinks.iterator()
                            val sink =
                                Log.firstAcceptingSink(
                                    iterator,
                                    LogDestination.LocalAndRemote,
                                    LogPriority.Error,
                                    "ArtistRepositoryImpl",
                                )
                            if (sink != null) {
                                Log.sendToSinks(
                                    sink,
                                    iterator,
                                    LogDestination.LocalAndRemote,
                                    LogPriority.Error,
                                    "ArtistRepositoryImpl",
                                    "Failed to refresh cached artist",
                                    e,
                                )
                            }
                            // A mapping failure is treated like a network failure, so the existing
                            // cache stays.
                            null
                        }

                    is NetworkResult.Failure -> null
                }
            when (domain?.followers?.following) {
                true -> storage.saveArtist(domain)
                false -> storage.removeArtist(domain)
                null -> Unit
            }
        }
    }

    override suspend fun toggleSuggestLess(
        artistName: String,
        currentSuggestLess: Boolean,
    ): Boolean {
        // A true currentSuggestLess means the call undoes suggest-less.
        val result =
            if (currentSuggestLess) {
                api.unsuggestLessArtist(artistName)
            } else {
                api.suggestLessArtist(artistName)
            }
        val success =
            when (result) {
                is NetworkResult.Success -> result.data.success
                is NetworkResult.Failure -> {
                    val iterator = LogSinks.sinks.iterator()
                    val sink =
                        Log.firstAcceptingSink(
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            "ArtistRepositoryImpl",
                        )
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            "ArtistRepositoryImpl",
                            "Failed to toggle suggest-less for artist: ${describe(result)}",
                            null,
                        )
                    }
                    // On failure the caller gets false and should keep the current state.
                    false
                }
            }
        // The refresh runs only after the server reports success, so the cache picks up the new
        // state.
        if (success) {
            refresh(artistName)
        }
        return success
    }
}
