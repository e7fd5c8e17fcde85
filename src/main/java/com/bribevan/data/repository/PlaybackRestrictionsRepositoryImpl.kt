package com.bribevan.data.repository

import com.bribevan.data.source.local.PlaybackRestrictionsLocalDataSource
import com.bribevan.domain.repository.PlaybackRestrictionsRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SelectPlayInfo
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SkipActionInfo

/** Nothing stored yet reads as a fresh window: no skips and no select-play time used. */
internal class PlaybackRestrictionsRepositoryImpl(
    private val localDataSource: PlaybackRestrictionsLocalDataSource,
) : PlaybackRestrictionsRepository {
    override fun getSkipActionInfo(): SkipActionInfo = localDataSource.skipActionInfo ?: SkipActionInfo()

    override fun saveSkipActionInfo(skipActionInfo: SkipActionInfo) = localDataSource.saveSkipActionInfo(skipActionInfo)

    override fun getSelectPlayInfo(): SelectPlayInfo = localDataSource.selectPlayInfo ?: SelectPlayInfo()

    override fun saveSelectPlayInfo(selectPlayInfo: SelectPlayInfo) = localDataSource.saveSelectPlayInfo(selectPlayInfo)
}
