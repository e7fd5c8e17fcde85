/*
 * Reports a share when it is made, with its hash id and target, and when it is opened by its share
 * id.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.SharedLinkTracking

interface ShareTrackingRepository {
    suspend fun trackSharedLink(hashId: String, shareLink: String, tracking: SharedLinkTracking)
    suspend fun trackSharedLinkOpen(shareId: String)
}
