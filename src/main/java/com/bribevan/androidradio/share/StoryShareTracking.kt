/*
 * Turns a story into share tracking info: Dubsmash stories become selfies and reels stay reels,
 * each keyed by its id as a Long.
 */
package com.bribevan.androidradio.share

import com.bribevan.androidradio.stories.Story

fun Story.toShareTrackingInfo(): ShareTrackingInfo = when (this) {
    is Story.Dubsmash -> ShareTrackingInfo.Selfie(id.toLong())
    is Story.Reel -> ShareTrackingInfo.Reel(id.toLong())
}
