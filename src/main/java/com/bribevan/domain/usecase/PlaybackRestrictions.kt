/*
 * Defines playback restriction checks: skip requests return Ok or Forbidden, and a seek may count
 * as a skip.
 */
package com.bribevan.domain.usecase

interface PlaybackRestrictions {

    sealed class ActionStatus {
        data object Ok : ActionStatus()
        data object Forbidden : ActionStatus()
    }

    fun skipRequested(): ActionStatus

    fun doesSeekRequestEqualSkipAction(
        duration: Float,
        seekToPosition: Float,
    ): Boolean

    fun canSkipTrack(): Boolean
}
