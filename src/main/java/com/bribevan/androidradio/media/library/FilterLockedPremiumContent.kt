/*
 * Filters a playback list by the user's premium access and decides which item playback starts at.
 * Locked items are removed first, and an empty list or a fully locked list is reported as its own
 * result. Otherwise the result carries the playable list, the item to start at, and whether that
 * item is the one requested. The private helpers compare extractId of each item's stored media id
 * with extractId of the request.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.isLockedPremiumContent
import com.bribevan.androidradio.media.util.extractId

private val SINGLE_ITEM_MEDIA_ID_PREFIXES =
    listOf(
        "__MP3_ID__",
        "__PODCAST_ID__",
        "__VIDEO_ID__",
    )

/**
 * Drops items locked for this user and picks where playback starts; startsAtRequestedItem is false when
 * the requested item itself was dropped.
 */
fun List<MediaMetadataCompat>.filterLockedPremiumContent(
    requestedMediaId: String,
    startFromFirst: Boolean,
    hasPremium: Boolean,
): PremiumFilterResult {
    val playlist = this
    val playableMediaId = requestedMediaId.extractId()
    val playable =
        playlist.filterNot { mediaMetadata ->
            mediaMetadata.isLockedPremiumContent(hasPremium)
        }

    // This check runs after filtering, so an empty input reports Empty rather than AllLocked.
    if (playlist.isEmpty()) {
        return PremiumFilterResult.Empty
    }

    if (playable.isEmpty()) {
        return PremiumFilterResult.AllLocked
    }

    // With startFromFirst, playback always begins at the first playable item.
    // startsAtRequestedItem turns false only when the request starts with one of
    // SINGLE_ITEM_MEDIA_ID_PREFIXES and a locked item has the requested id.
    if (startFromFirst) {
        val removedRequestedItem =
            isSingleItemRequest(requestedMediaId) &&
                playlist.any { mediaMetadata ->
                    mediaMetadata.isRemovedRequestedItem(playableMediaId, hasPremium)
                }

        return PremiumFilterResult.Playable(
            playlist = playable,
            itemToPlay = playable.first(),
            startsAtRequestedItem = !removedRequestedItem,
        )
    }

    val requestedIndex =
        playable.indexOfFirst { mediaMetadata ->
            mediaMetadata.matchesId(playableMediaId)
        }

    val requestedWasRemoved =
        requestedIndex == -1 &&
            playlist.any { mediaMetadata ->
                mediaMetadata.matchesId(playableMediaId)
            }

    // Example: with items A (locked), B and C, a request naming A gives requestedIndex -1 and
    // requestedWasRemoved true, so B is played and startsAtRequestedItem is false. A request that
    // matches no item gives itemToPlay null and startsAtRequestedItem true.
    return PremiumFilterResult.Playable(
        playlist = playable,
        itemToPlay =
            playable.getOrNull(requestedIndex)
                ?: playable.takeIf { requestedWasRemoved }?.first(),
        startsAtRequestedItem = !requestedWasRemoved,
    )
}

/**
 * Matches by the ID extracted from the stored media ID, like the exact comparison in isRemovedRequestedItem.
 */
private fun MediaMetadataCompat.matchesId(mediaId: String): Boolean =
    getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        ?.extractId() == mediaId

private fun isSingleItemRequest(requestedMediaId: String): Boolean =
    SINGLE_ITEM_MEDIA_ID_PREFIXES.any { prefix ->
        requestedMediaId.startsWith(prefix)
    }

private fun MediaMetadataCompat.isRemovedRequestedItem(
    mediaId: String,
    hasPremium: Boolean,
): Boolean =
    isLockedPremiumContent(hasPremium) &&
        (getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "").extractId() == mediaId
