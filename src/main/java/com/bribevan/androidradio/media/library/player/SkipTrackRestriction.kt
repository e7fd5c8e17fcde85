/*
 * Turns PlaybackRestrictions.skipRequested into a yes/no answer and fires the matching callback.
 */
package com.bribevan.androidradio.media.library.player

import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.PlaybackRestrictions.ActionStatus

internal class SkipTrackRestriction(
    private val playbackRestrictions: PlaybackRestrictions,
    private val onSkipForbidden: () -> Unit,
    private val recordSkippedTrack: () -> Unit
) {
    /**
     * Each call both asks and records. An Ok answer counts as a skip taken, so call it only when
     * actually skipping.
     */
    fun canSkipTrack(): Boolean =
        when (playbackRestrictions.skipRequested()) {
            ActionStatus.Forbidden -> {
                onSkipForbidden.invoke()
                false
            }
            ActionStatus.Ok -> {
                recordSkippedTrack.invoke()
                true
            }
        }
}
