/*
 * Reports share-link creation and share-link opens to the backend. Both suspend functions call the
 * API directly in the caller's coroutine and treat success as finished. A failure becomes a Warn
 * entry sent to local and remote logs and is never passed to the caller. The extension at the end
 * builds the creation request from a domain tracking object plus the hash and link.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.OpenShareLinkRequest
import com.bribevan.domain.model.SharedLinkTracking
import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.data.service.model.TrackShareLinkRequest

private const val TAG = "ShareTrackingRepositoryImpl"

class ShareTrackingRepositoryImpl(private val service: BribeVanAPI) : ShareTrackingRepository {
    override suspend fun trackSharedLink(
        hashId: String,
        shareLink: String,
        tracking: SharedLinkTracking
    ) {
        // Suspends until the request completes and returns nothing, whether the call succeeds or
        // fails.
        when (val result = service.trackShareLink(tracking.toTrackShareLinkRequest(hashId, shareLink))) {
            is NetworkResult.Success -> Unit
            is NetworkResult.Failure -> {
                val priority = LogPriority.Warn
                val destination = LogDestination.LocalAndRemote
                val iterator = LogSinks.sinks.iterator()
                // The same iterator is passed to both logging calls, and the message, including
                // result.describe(), is only built when a sink is found.
                val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, destination, priority, TAG,
                        "Failed to track share link: ${result.describe()}", null
                    )
                }
            }
        }
    }

    override suspend fun trackSharedLinkOpen(shareId: String) {
        // Only the share id is sent, under the field name sid.
        when (val result = service.openShareLink(OpenShareLinkRequest(sid = shareId))) {
            is NetworkResult.Success -> Unit
            is NetworkResult.Failure -> {
                val priority = LogPriority.Warn
                val destination = LogDestination.LocalAndRemote
                val iterator = LogSinks.sinks.iterator()
                val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, destination, priority, TAG,
                        "Failed to track share link open: ${result.describe()}", null
                    )
                }
            }
        }
    }

}

/**
 * Copies type, id and subtype from the tracking object unchanged; hashId and shareLink come from
 * the caller rather than from the tracking object.
 */
internal fun SharedLinkTracking.toTrackShareLinkRequest(hashId: String, shareLink: String): TrackShareLinkRequest =
    TrackShareLinkRequest(
        hashId = hashId,
        shareLink = shareLink,
        type = type,
        id = id,
        subtype = subtype
    )
