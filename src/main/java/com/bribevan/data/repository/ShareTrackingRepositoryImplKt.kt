package com.bribevan.data.repository

import com.bribevan.data.service.model.TrackShareLinkRequest
import com.bribevan.domain.model.SharedLinkTracking

/**
 * Takes type, id and subtype from the tracking data, and hashId and shareLink from the caller.
 */
internal fun SharedLinkTracking.toTrackShareLinkRequest(hashId: String, shareLink: String): TrackShareLinkRequest =
    TrackShareLinkRequest(
        hashId = hashId,
        shareLink = shareLink,
        type = type,
        id = id,
        subtype = subtype
    )
