/*
 * Prepares playback for a requested media id. It reads the request options from the extras bundle,
 * builds a playlist and filters out premium items locked for the user, then either reports why
 * nothing can play or prepares the player. A playable result gets the cached user queue spliced in
 * after the item to play and is saved as the now playing list, unless last played media is being
 * restored. Audio-ad state is reset before preparePlaylist runs. Along the way it touches shared
 * service state: the connector's error message, the stored queue, currentAudioAds and
 * playlistState.
 */
package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.extensions.fromCachedPlaylist
import com.bribevan.androidradio.media.extensions.isLockedPremiumContent
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.library.PremiumFilterResult
import com.bribevan.androidradio.media.library.filterLockedPremiumContent
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.utils.android.bundle.ext.getBooleanOrDefault

private const val LOG_TAG = "MusicLibraryService"

internal suspend fun MusicLibraryService.prepareFromMediaId(
    extras: Bundle?,
    mediaId: String,
    playWhenReady: Boolean,
) {
    // A missing bundle or key falls back to queue type 0 and false flags, so a null bundle still
    // prepares with defaults.
    val queueType = extras?.getInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", 0) ?: 0
    val artistName = extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
    val fromMyMusic: Boolean = extras?.getBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", false) ?: false
    val isLastPlayedMedia: Boolean =
        extras?.getBoolean("com.bribevan.androidradio.ATTR_IS_LAST_PLAYED_MEDIA", false) ?: false
    
    // Premium status is read once and used both to filter the playlist and to filter the cached
    // user queue.
    val hasRJPremium: Boolean = pref.hasRJPremium.value
    
    val (playlistFlag, tracks) = buildPlaylist(
        mediaId,
        queueType,
        artistName,
        fromMyMusic,
        extras?.getBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", false) ?: false,
        extras?.getBoolean("com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE", false) ?: false,
        isLastPlayedMedia,
    )
    
    val filterResult = (tracks ?: emptyList()).filterLockedPremiumContent(
        mediaId,
        playlistFlag,
        hasRJPremium,
    )
    
    // Each branch yields either the playable result or null, and each null branch has already
    // reported why before the early return stops preparation.
    val playable = when (filterResult) {
        is PremiumFilterResult.Playable -> {
            when {
                // A playlist that does not start at the requested item means that item itself is
                // locked. The result is still accepted when restoring last played media.
                filterResult.startsAtRequestedItem || isLastPlayedMedia -> filterResult
                else -> {
                    logToSinks(LogPriority.Debug, LogDestination.Local) {
                        "Requested item locked: MediaID=$mediaId"
                    }
                    mediaSessionConnector.setCustomErrorMessage(
                        this@prepareFromMediaId.getString(R.string.premium_content_locked_error),
                        PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED,
                    )
                    null
                }
            }
        }
        PremiumFilterResult.Empty -> {
            logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote) { "Content not found: MediaID=$mediaId" }
            mediaSession.sendSessionEvent(
                "com.bribevan.androidradio.media.session.CONTENT_NOT_FOUND_FAILURE",
                null,
            )
            null
        }
        PremiumFilterResult.AllLocked -> {
            logToSinks(LogPriority.Debug, LogDestination.Local) { "All content locked: MediaID=$mediaId" }
            // When restoring last played media the request fails silently, without setting the
            // premium error.
            if (!isLastPlayedMedia) {
                mediaSessionConnector.setCustomErrorMessage(
                    this@prepareFromMediaId.getString(R.string.premium_content_locked_error),
                    PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED,
                )
            }
            null
        }
    }
    
    if (playable == null) return
    
    // Clears any premium error left by an earlier failed request before playback is prepared.
    mediaSessionConnector.setCustomErrorMessage(null)
    
    val now: List<MediaMetadataCompat> = playable.playlist
    // A saved start position is used only when the list starts at the requested item; otherwise
    // playback starts at the default position.
    val seekPos = if (
        extras != null && playable.startsAtRequestedItem
    ) {
        extras.getLong("playback_start_position_ms", C.TIME_UNSET)
    } else {
        C.TIME_UNSET
    }
    
    val toPlay: MediaMetadataCompat? = playable.itemToPlay
    
    val isVideoContent = mediaId.isVideoOrVideoPlaylist() || mediaId.isPodcast()
    
    val finalList = when {
        isLastPlayedMedia -> {
            val queueItems = buildUserQueueFromCache(hasRJPremium)
            // Drops user-queued entries already in the list, except the item to play, which is
            // matched by identity, so the queue reloaded from cache is not duplicated.
            val withoutUserQueue = now.filter { it === toPlay || !it.isUserQueued }
            // Places the queue right after the item to play. For [a, b, c] with b to play, idx is
            // 2 and the queue goes between b and c. If the item is null or absent, idx is 0 and
            // the queue is prepended.
            val idx = withoutUserQueue.indexOf(toPlay).let { if (it < 0) 0 else it + 1 }
            withoutUserQueue.toMutableList().apply {
                addAll(idx, queueItems)
            }
        }
        isVideoContent -> {
            // Video and podcast playback discards the user queue instead of splicing it in.
            storage.clearUserQueue()
            now
        }
        else -> {
            val queueItems = buildUserQueueFromCache(hasRJPremium)
            if (queueItems.isEmpty()) {
                now
            } else {
                val idx = now.indexOf(toPlay).let { if (it < 0) 0 else it + 1 }
                now.toMutableList().apply {
                    addAll(idx, queueItems)
                }
            }
        }
    }
    
    // Restored last-played lists are neither stamped nor saved again; any other selection is
    // stamped and persisted as the now playing playlist.
    if (!extras.getBooleanOrDefault("com.bribevan.androidradio.ATTR_IS_LAST_PLAYED_MEDIA", false)) {
        stampRecentPlaySelection(finalList, toPlay, extras)
        storage.saveNowPlayingPlaylist(finalList)
    }
    
    // Setup playlist state before preparing playlist
    skipPendingAudioAdsForNextTransition = currentAudioAds.isNotEmpty() && !currentPlayer.isPlayingAudioAds()
    if (!skipPendingAudioAdsForNextTransition) {
        currentAudioAds = emptyList()
        playlistState = null
    }
    
    preparePlaylist(finalList, toPlay, playWhenReady, seekPos)
}

// Sends the message to the first sink accepting this destination and priority, and to the remaining sinks.
private fun logToSinks(priority: LogPriority, destination: LogDestination, message: () -> String) {
    val iterator = LogSinks.sinks.iterator()
    val sink = Log.firstAcceptingSink(iterator, destination, priority, LOG_TAG)
    if (sink != null) {
        // The message lambda runs only when some sink accepts it.
        Log.sendToSinks(sink, iterator, destination, priority, LOG_TAG, message(), null)
    }
}

/**
 * Returns the saved user queue with each entry marked as user-queued and not suggested, minus
 * items locked for the given premium status. A missing queue gives an empty list.
 */
private fun MusicLibraryService.buildUserQueueFromCache(hasRJPremium: Boolean): List<MediaMetadataCompat> {
    return storage.loadUserQueue()
        ?.map {
            MediaMetadataCompat.Builder().fromCachedPlaylist(it).apply {
                // The markers are written only if the description carries an extras bundle.
                description.extras?.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                description.extras?.putLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", 1)
            }
        }
        ?.filter { !it.isLockedPremiumContent(hasRJPremium) }
        .orEmpty()
}
