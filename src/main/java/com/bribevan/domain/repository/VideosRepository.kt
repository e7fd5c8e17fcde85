/*
 * Loads pages of videos for a section type and fetches one video together with its related music.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.model.Video

interface VideosRepository {
    suspend fun loadVideosSection(type: String, page: Int): List<Video>?
    suspend fun getVideoWithRelatedMusic(id: String): NowPlayingMusicWithRelated?
}
