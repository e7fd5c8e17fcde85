/*
 * Turns a reel into reel share-tracking info by converting its id to a Long.
 */
package com.bribevan.androidradio.share

import com.bribevan.androidradio.reel.PlayableReel

fun PlayableReel.toShareTrackingInfo(): ShareTrackingInfo = ShareTrackingInfo.Reel(id.toLong())
