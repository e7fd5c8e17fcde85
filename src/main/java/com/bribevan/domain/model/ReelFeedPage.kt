/*
 * Holds one page of reel queue items together with the cursor for the next page.
 */
package com.bribevan.domain.model

data class ReelFeedPage(
    val reels: List<LibraryItem.Reel.ReelQueueItem>,
    val nextCursor: String?,
)
