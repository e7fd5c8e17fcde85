/*
 * Resolves the requested ids into metadata, drops items locked for a non-premium user and inserts
 * the rest in one batch at the same index into both the service's currentPlaylistItems and the
 * player. Those two lists are meant to stay aligned, so both get the same items in the same order.
 * Afterwards the queue navigator is rebuilt for the new size and the user queue is persisted.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.isLockedPremiumContent
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.library.metadata.ext.toExoPlayerMediaItem
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks

/**
 * Inserts [mediaIds] into the user queue at the position given by
 * [calculateQueueInsertionIndex], skipping premium content that is locked for the user.
 *
 * Each new item is flagged as user-queued and stamped with a queue slot id before it is
 * added to [currentPlaylistItems] and to the player.
 */
internal suspend fun MusicLibraryService.addQueueItem(mediaIds: List<String>) {
    val items = buildPlaylist.resolveForQueue(mediaIds)
    // A fresh sink iterator is taken for each message because the same iterator is handed to both
    // the sink lookup and the send call.
    val resolvedIterator = LogSinks.sinks.iterator()
    val resolvedSink = Log.firstAcceptingSink(
        resolvedIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
    )
    if (resolvedSink != null) {
        Log.sendToSinks(
            resolvedSink, resolvedIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
            "AddQueueItem: resolved ${items.size} item(s)", null,
        )
    }
    // Nothing was resolved, so no list, player or persisted state is touched.
    if (items.isEmpty()) return
    val hasPremium = pref.hasRJPremium.value
    val addable = items.filter { !it.isLockedPremiumContent(hasPremium) }
    if (addable.isEmpty()) {
        val lockedIterator = LogSinks.sinks.iterator()
        val lockedSink = Log.firstAcceptingSink(
            lockedIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
        )
        if (lockedSink != null) {
            Log.sendToSinks(
                lockedSink, lockedIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
                "AddQueueItem: all ${items.size} item(s) locked", null,
            )
        }
        return
    }
    // While audio ads play, the request is dropped without logging and the queue stays unchanged.
    if (currentPlayer.isPlayingAudioAds()) return
    val toInsert = addable.map { item ->
        MediaMetadataCompat.Builder(item).apply {
            // The description's extras receive a copy of the whole metadata bundle, including this
            // flag, but only when those extras exist.
            putLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", 1L)
        }.build().also { tagged ->
            tagged.description.extras?.putAll(tagged.bundle)
        }
    }
    toInsert.forEach { it.stampQueueSlotId() }
    // The index is clamped to the shorter of the two lists so it is valid for both addAll and
    // addMediaItems; for example, a computed 5 with 3 player items and 4 playlist items becomes 3.
    val exoPlayerInsertionIndex = calculateQueueInsertionIndex(
        currentPlaylistItems.map { it.isUserQueued },
        currentPlayer.currentMediaItemIndex,
    ).coerceAtMost(minOf(currentPlayer.mediaItemCount, currentPlaylistItems.size))

    currentPlaylistItems = currentPlaylistItems.toMutableList()
        .also { it.addAll(exoPlayerInsertionIndex, toInsert) }

    // Single batched insertion into the player.
    currentPlayer.addMediaItems(
        exoPlayerInsertionIndex,
        toInsert.map { it.toExoPlayerMediaItem() },
    )
    // This is read back from the player because items inserted before the current item shift its
    // index.
    currentMediaItemIndex = currentPlayer.currentMediaItemIndex

    // The navigator is rebuilt with the new playlist size.
    mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession, currentPlaylistItems.size))
    persistUserQueue()
}
