/*
 * Tags a share link with a newly generated share id and records it. Tracking runs in a coroutine
 * on the app scope, so the tagged link is returned without waiting.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.SharedLinkTracking
import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.domain.share.ShareIdGenerator
import com.bribevan.domain.share.appendShareId
import com.bribevan.utils.kotlin.AppCoroutineScope

import kotlinx.coroutines.launch

class TrackSharedLink internal constructor(
    private val scope: AppCoroutineScope,
    private val repository: ShareTrackingRepository,
    private val shareIdGenerator: ShareIdGenerator,
) {
    operator fun invoke(shareLink: String, tracking: SharedLinkTracking): String {
        val shareId = shareIdGenerator.generate()
        scope.launch {
            repository.trackSharedLink(shareId, shareLink, tracking)
        }
        // The repository receives the untagged link, while the caller gets the link with the id
        // appended.
        return appendShareId(shareLink, shareId)
    }
}
