/*
 * Backs library pins with a DAO and the banner-dismissed flag with global preferences. The DAO's
 * pin stream starts eagerly in the app scope and is shared with a replay of one. Each emission
 * overwrites a locked snapshot, so getCachedPins returns the last list seen without suspending, or
 * an empty list before the first emission. Writes go straight to the DAO and reach observers and
 * the cache only through that stream.
 */
package com.bribevan.data.source.local.librarypin

import com.bribevan.data.db.dao.LibraryPinDao
import com.bribevan.data.db.entity.LibraryPinEntity
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * Stores [LibraryPinEntity] rows and exposes a hot [observePins] stream shared in the
 * [AppCoroutineScope], keeping the latest emitted pins cached for [getCachedPins].
 */
internal class RealLibraryPinsLocalDataSource(
    private val dao: LibraryPinDao,
    private val pref: GlobalPreferencesRepository,
    appScope: AppCoroutineScope,
) : LibraryPinsLocalDataSource {

    /**
     * Guards cachedPins, which the collecting coroutine writes and any caller thread may read.
     */
    private val cachedPinsLock = Any()

    private var cachedPins: List<LibraryPinEntity> = emptyList()

    /**
     * The eager start subscribes at construction, so the cache fills even with no collectors, and
     * the replay of one hands each new collector the latest list.
     */
    private val roomPinsObserver: SharedFlow<List<LibraryPinEntity>> = dao.observePins()
        .onEach {
            synchronized(cachedPinsLock) {
                cachedPins = it
            }
        }
        .shareIn(
            scope = appScope,
            started = SharingStarted.Eagerly,
            replay = 1,
        )

    override fun observePins(): Flow<List<LibraryPinEntity>> = roomPinsObserver

    override fun getCachedPins(): List<LibraryPinEntity> {
        return synchronized(cachedPinsLock) {
            cachedPins
        }
    }

    override suspend fun savePins(pins: List<LibraryPinEntity>) {
        // The cache changes only when the DAO stream emits the new list, so getCachedPins can
        // still return the old list right after this returns.
        dao.replaceAll(pins)
    }

    override suspend fun clearPins() {
        dao.deleteAll()
    }

    override fun observePinInfoBannerDismissed(): Flow<Boolean> {
        return pref.isMyMusicPinInfoBannerDismissedStream
    }

    override fun markPinInfoBannerAsDismissed() {
        pref.isMyMusicPinInfoBannerDismissed = true
    }
}
