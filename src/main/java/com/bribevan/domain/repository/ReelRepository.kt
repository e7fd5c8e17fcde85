package com.bribevan.domain.repository

import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.ReelFeedPage

interface ReelRepository {
    suspend fun getReel(reelId: String): LibraryItem.Reel
    suspend fun getReelFeed(anchorId: String, cursor: String): ReelFeedPage
}
