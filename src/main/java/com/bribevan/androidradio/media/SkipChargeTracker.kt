package com.bribevan.androidradio.media

/**
 * Tracks a charged skip for the skip-limit gate.
 *
 * A skip is charged when a seek jumps the playhead far enough to count as a skip
 * ([com.bribevan.domain.usecase.PlaybackRestrictions.doesSeekRequestEqualSkipAction]).
 */
class SkipChargeTracker {

    /**
     * Media id that currently has a skip charged against it, or null when there is none.
     */
    var chargedMediaId: String? = null

    /**
     * Arms the next same-track transition as an expected resume.
     */
    private var resumeExpected: Boolean = false

    /**
     * Marks the next transition back to the charged item as an expected resume.
     */
    fun expectResume() {
        // The flag stays set until consumePendingResume reads it.
        resumeExpected = true
    }

    /**
     * Consumes the one-shot resume flag and returns whether it was set.
     */
    fun consumePendingResume(): Boolean {
        // Reading and then clearing makes the flag one-shot. A second call returns false until
        // expectResume is called again.
        val expected = resumeExpected
        resumeExpected = false
        return expected
    }
}
