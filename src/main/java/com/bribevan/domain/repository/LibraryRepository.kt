package com.bribevan.domain.repository

import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.MusicLibrary
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for accessing music library content.
 */
interface LibraryRepository {
    /**
     * Retrieves the complete music library for the given [mode].
     *
     * @param mode [LibraryMode.Home] for the normal home screen,
     *             or [LibraryMode.Special] for a named special mode.
     * @return [MusicLibrary] containing categorized music content
     */
    suspend fun getLibrary(mode: LibraryMode): MusicLibrary?

    /** Observes reels from the library feed. */
    fun observeSearchReels(): Flow<List<LibraryItem.Reel>>
}
