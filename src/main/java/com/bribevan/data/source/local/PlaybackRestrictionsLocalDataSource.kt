/*
 * Declares local storage for the select-play and skip-action restriction records, each read as a
 * nullable property and written through its own save method.
 */
package com.bribevan.data.source.local

import com.bribevan.domain.repository.PlaybackRestrictionsRepository

interface PlaybackRestrictionsLocalDataSource {
    val selectPlayInfo: PlaybackRestrictionsRepository.SelectPlayInfo?
    val skipActionInfo: PlaybackRestrictionsRepository.SkipActionInfo?
    fun saveSelectPlayInfo(info: PlaybackRestrictionsRepository.SelectPlayInfo)
    fun saveSkipActionInfo(skipActionInfo: PlaybackRestrictionsRepository.SkipActionInfo)
}
