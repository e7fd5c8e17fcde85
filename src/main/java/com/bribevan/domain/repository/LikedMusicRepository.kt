package com.bribevan.domain.repository

import com.bribevan.domain.model.LikedMp3
import com.bribevan.domain.model.MediaItem

/** The songs and videos the user liked. */
interface LikedMusicRepository {
    suspend fun getLikedSongs(): List<LikedMp3>?
    suspend fun getLikedVideos(): List<MediaItem.Video>
}
