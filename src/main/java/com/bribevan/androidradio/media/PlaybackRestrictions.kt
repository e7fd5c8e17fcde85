/*
 * Declares the checks a player asks before skipping or seeking, with a two-state result for skips.
 */
package com.bribevan.androidradio.media

interface PlaybackRestrictions {
  fun canSkipTrack(): Boolean
  fun skipRequested(): ActionStatus
  fun doesSeekRequestEqualSkipAction(duration: Float, seekToPosition: Float): Boolean

  sealed class ActionStatus {
    data object Ok : ActionStatus()
    data object Forbidden : ActionStatus()
  }
}
