package com.bribevan.domain.repository

import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.ReelFeedPage

/** Both answer null when the server cannot be reached or answers no reel (callers fall back). */
interface ReelRepository {
    suspend fun getReel(reelId: String): LibraryItem.Reel?
    suspend fun getReelFeed(anchorId: String, cursor: String): ReelFeedPage?
}
