package com.bribevan.androidradio.media

/**
 * Outcome of a hide/unhide request: the requested [hide] state and whether the request [succeeded].
 */
data class SetHideSuggestedTrackResult(
    val hide: Boolean,
    val succeeded: Boolean
)
