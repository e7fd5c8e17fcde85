/*
 * Reads and writes the skip and select-play counters through the local data source, returning a
 * default-constructed value when nothing is stored.
 */
package com.bribevan.data.repository

import com.bribevan.data.source.local.PlaybackRestrictionsLocalDataSource
import com.bribevan.domain.repository.PlaybackRestrictionsRepository

/** The stored counters, or fresh ones (no skip yet, no select-play window) when nothing is stored. */
class RealPlaybackRestrictionsRepository(
    private val localDataSource: PlaybackRestrictionsLocalDataSource,
) : PlaybackRestrictionsRepository {
    /**
     * The default is returned but not saved, so nothing is stored until saveSkipActionInfo is
     * called.
     */
    override fun getSkipActionInfo() = localDataSource.skipActionInfo ?: PlaybackRestrictionsRepository.SkipActionInfo()

    override fun saveSkipActionInfo(skipActionInfo: PlaybackRestrictionsRepository.SkipActionInfo) =
        localDataSource.saveSkipActionInfo(skipActionInfo)

    override fun getSelectPlayInfo() = localDataSource.selectPlayInfo ?: PlaybackRestrictionsRepository.SelectPlayInfo()

    override fun saveSelectPlayInfo(selectPlayInfo: PlaybackRestrictionsRepository.SelectPlayInfo) =
        localDataSource.saveSelectPlayInfo(selectPlayInfo)
}
