package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteLibrarySection
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.MusicLibrary
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LibraryRepositoryImpl(
    private val api: BribeVanAPI
) : LibraryRepository {
    private class LoadedSearchReels(
        val reels: List<LibraryItem.Reel>,
        val at: TimeSource.Monotonic.ValueTimeMark,
    )

    private var searchReels: LoadedSearchReels? = null

    override suspend fun getLibrary(mode: LibraryMode): MusicLibrary? {
        val result = when (mode) {
            LibraryMode.Home -> api.getHomeLibrary()
            is LibraryMode.Special -> api.getSpecialLibrary(mode.type)
        }
        return when (result) {
            is NetworkResult.Success -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }
    /**
     * Cached reels are emitted at once; the network is skipped while they are younger than
     * SEARCH_REELS_REFRESH_INTERVAL.
     */
    override fun observeSearchReels(): Flow<List<LibraryItem.Reel>> = flow {
        val cached = searchReels
        cached?.let { emit(it.reels) }
        cached?.let { loaded ->
            if (loaded.at.elapsedNow() < SEARCH_REELS_REFRESH_INTERVAL) return@flow
        }

        // On failure nothing further is emitted, so collectors keep any cached list or see no
        // value at all.
        when (val result = api.getSearchReels()) {
            is NetworkResult.Success -> {
                val listing = result.data.listing.map(RemoteLibrarySection::toDomain)
                // With no reels section the result is an empty list, which is still cached and
                // emitted.
                val loaded = listing.firstOrNull { it.isReels }
                    ?.items
                    ?.filterIsInstance<LibraryItem.Reel>()
                    .orEmpty()
                // A monotonic mark keeps the freshness check unaffected by wall-clock changes.
                searchReels = LoadedSearchReels(loaded, TimeSource.Monotonic.markNow())
                emit(loaded)
            }
            is NetworkResult.Failure -> Unit
        }
    }
}
