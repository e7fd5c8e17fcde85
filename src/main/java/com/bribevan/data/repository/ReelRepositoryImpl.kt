/*
 * Fetches reels from the server and converts them to LibraryItem.Reel values. Each public call
 * wraps its work in runCatching, so a network failure (rethrown as its cause by getOrThrow) and a
 * missing required field (thrown by requireNotNull) both end as null. CancellationException is
 * rethrown, so coroutine cancellation still propagates.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteSectionItem
import com.bribevan.domain.model.DisplayTitleStyle
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.ReelFeedPage
import com.bribevan.domain.repository.ReelRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Reels from the server: one reel by its hash id (reel/get) and the feed of reels after an anchor
 * (reel_fed). A failed request, or an answer missing a field a reel needs, gives null.
 */
class ReelRepositoryImpl(
    private val api: BribeVanAPI,
) : ReelRepository {

    override suspend fun getReel(reelId: String): LibraryItem.Reel? = runCatching {
        val item = api.fetchReel(reelId).getOrThrow()
        // A reel with no child items becomes a one-item queue of itself. Children take the
        // parent's type, which defaults to "story_video".
        val children = item.items.orEmpty().ifEmpty { listOf(item) }
        val queue = children.map { it.toReelQueueItem(item.type ?: "story_video") }
        LibraryItem.Reel(
            itemType = item.type ?: "story_video",
            campaignId = item.campaignId,
            id = requireNotNull(item.id) { "id is required" },
            title = item.title,
            thumbnail = requireNotNull(item.thumbnail ?: item.photo) { "thumbnail is required" },
            reelsQueue = queue,
        )
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()

    /**
     * Each feed item keeps its own type. One item missing a required field makes the whole page
     * null.
     */
    override suspend fun getReelFeed(anchorId: String, cursor: String): ReelFeedPage? = runCatching {
        val feed = api.fetchReelFeed(anchorId, cursor).getOrThrow()
        ReelFeedPage(
            reels = feed.items.map { it.toReelQueueItem(it.type ?: "story_video") },
            nextCursor = feed.nextCursor,
        )
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()

    private fun <T> NetworkResult<T>.getOrThrow(): T = when (this) {
        is NetworkResult.Success -> data
        is NetworkResult.Failure -> throw cause
    }

    /**
     * Each requireNotNull here throws IllegalArgumentException, which the caller's runCatching
     * catches. previewUrl is kept only when shouldLoopPreview is true, and liked means any vote is
     * present.
     */
    private fun RemoteSectionItem.toReelQueueItem(itemType: String) = LibraryItem.Reel.ReelQueueItem(
        id = requireNotNull(id) { "id is required" },
        title = title,
        thumbnail = requireNotNull(thumbnail ?: photo) { "thumbnail is required" },
        itemType = itemType,
        subtitle = subtitle,
        shareLink = requireNotNull(shareLink) { "share link is required" },
        hashId = requireNotNull(hashId) { "hash id is required" },
        hls = requireNotNull(hls) { "hls is required" },
        previewUrl = reelPreviewUrl.takeIf { shouldLoopPreview },
        likesPretty = requireNotNull(likesPretty) { "likes pretty is required" },
        liked = vote != null,
        metadata = item?.toAboutSong(),
        campaignId = campaignId,
    )

    /** The song a reel is about; other kinds of about item are not shown on a reel. */
    private fun RemoteSectionItem.toAboutSong(): LibraryItem? {
        // Only an item of type mp3 with a numeric id qualifies. If artist, song, photo or display
        // title finds no value along its fallback chain, only this about-item is null, not the
        // reel.
        if (type != "mp3") return null
        val songId = id?.toLongOrNull() ?: return null
        return LibraryItem.Mp3(
            itemType = "mp3",
            campaignId = campaignId,
            id = songId,
            explicit = explicit,
            artist = artist ?: title ?: return null,
            song = song ?: subtitle ?: return null,
            photo = photo ?: thumbnail ?: return null,
            displayTitle = displayTitle ?: song ?: subtitle ?: return null,
            displaySubtitle = displaySubtitle,
            displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
        )
    }
}
