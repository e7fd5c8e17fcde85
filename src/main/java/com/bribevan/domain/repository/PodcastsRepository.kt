/*
 * Loads podcast sections, shows and episodes with their related music.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.model.Podcast
import com.bribevan.domain.model.PodcastShow

interface PodcastsRepository {
    /**
     * page picks which page of the type's section to load; the list is nullable.
     */
    suspend fun loadPodcastSection(type: String, page: Int): List<Podcast>?
    suspend fun loadPodcastShow(id: String): PodcastShow?
    suspend fun getPodcastWithRelatedMusic(id: String): NowPlayingMusicWithRelated?
}
