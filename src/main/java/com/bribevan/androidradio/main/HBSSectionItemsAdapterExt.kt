/*
 * Turns a media item into an ad click event for the given placement when its extras hold a
 * CAMPAIGN_ID string. Items with no extras or no such key give null, so callers skip ad tracking
 * for them.
 */
package com.bribevan.androidradio.main

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.domain.model.AdClickEvent

fun MediaBrowserCompat.MediaItem.toAdClickEventOrNull(placement: AdClickEvent.Placement): AdClickEvent? {
    return description.extras
        ?.getString("com.bribevan.androidradio.CAMPAIGN_ID")
        ?.let { campaignId ->
            AdClickEvent(
                campaignId,
                placement,
            )
        }
}
