/*
 * Reports that a shared link was opened without blocking the caller: each call launches a
 * coroutine on the app scope that waits REPORT_DELAY, then sends the share id.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class TrackSharedLinkOpen internal constructor(
    private val scope: AppCoroutineScope,
    private val repository: ShareTrackingRepository
) {
    operator fun invoke(shareId: String) {
        scope.launch {
            // If the scope is cancelled during this wait, the open is never reported.
            delay(REPORT_DELAY)
            repository.trackSharedLinkOpen(shareId)
        }
    }
}

internal val REPORT_DELAY = 5.seconds
