/*
 * Decides whether a track skip is allowed and counts skips against a limit within a time window.
 * getSkipStatus checks premium status first, then whether a limit is set, then whether the stored
 * count for the current window has reached the limit. Only skips granted under an active,
 * unreached limit are counted and saved back to the repository. A separate check reports whether a
 * seek lands close enough to the end of a track to equal a skip.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository
import com.bribevan.domain.usecase.PlaybackRestrictions

class RealPlaybackRestrictions(
    private val preferencesRepository: GlobalPreferencesRepository,
    private val repository: PlaybackRestrictionsRepository
) : PlaybackRestrictions {

    companion object {
        private const val PROGRESS_BAR_SEEK_THRESHOLD = 0.90f
    }

    /**
     * A read-only check: it evaluates the same status as skipRequested but never records a skip.
     */
    override fun canSkipTrack(): Boolean {
        return getSkipStatus(actionTime = System.currentTimeMillis()) is Functionality.Available
    }

    override fun skipRequested(): PlaybackRestrictions.ActionStatus {
        // Read once so the status check and the stored skip record use the same instant.
        val currentTime = System.currentTimeMillis()
        return when (getSkipStatus(currentTime)) {
            is Functionality.Available.Premium -> PlaybackRestrictions.ActionStatus.Ok
            is Functionality.Available.LimitNotSet -> PlaybackRestrictions.ActionStatus.Ok
            is Functionality.Available.LimitNotReached -> {
                // Only this branch counts a skip, so premium users and unset limits leave the
                // stored info untouched.
                keepTrackOfSkipAction(currentTime)
                PlaybackRestrictions.ActionStatus.Ok
            }

            is Functionality.NotAvailable -> PlaybackRestrictions.ActionStatus.Forbidden
        }
    }

    private fun getSkipStatus(actionTime: Long): Functionality {
        return when {
            // The order matters: premium overrides any limit, and an unset limit is decided before
            // the stored count is read.
            isPremiumAccount() -> Functionality.Available.Premium
            isSkipLimitNotSet() -> Functionality.Available.LimitNotSet
            isSkipLimitReached(actionTime) -> Functionality.NotAvailable
            else -> Functionality.Available.LimitNotReached
        }
    }

    private fun isPremiumAccount(): Boolean {
        return preferencesRepository.hasRJPremium.value
    }

    private fun isSkipLimitNotSet(): Boolean {
        // A zero for either the count or the window length switches the limit off.
        return preferencesRepository.skipsLimit == 0 || preferencesRepository.skipsTimeLimitSecs == 0L
    }

    private fun isSkipLimitReached(actionTime: Long): Boolean {
        val skipActionInfo = repository.getSkipActionInfo()

        // No window start means no skip has been recorded yet, so the limit cannot be reached.
        val skipTimerStartMs = skipActionInfo.skipTimerStartMs ?: return false
        // An expired window never blocks. With a 3600 s limit and a start at 0 ms, an action at
        // 3,600,001 ms is past the window and passes whatever the count. An action at exactly
        // 3,600,000 ms is still inside the window.
        if (actionTime - skipTimerStartMs > preferencesRepository.skipsTimeLimitSecs.secondsToMs()) {
            return false
        }
        // With a limit of 6, a stored count of 6 blocks the skip.
        return skipActionInfo.currentSkipCount >= preferencesRepository.skipsLimit
    }

    private fun keepTrackOfSkipAction(actionTime: Long) {
        val skipTimerStartMs = repository.getSkipActionInfo().skipTimerStartMs
        // A new window starts at the action time with count 1 when none exists or the old one has
        // expired. Otherwise the start is kept and the count goes up by one.
        val next = if (skipTimerStartMs == null) {
            PlaybackRestrictionsRepository.SkipActionInfo(
                skipTimerStartMs = actionTime,
                currentSkipCount = 1
            )
        } else {
            if (actionTime - skipTimerStartMs > preferencesRepository.skipsTimeLimitSecs.secondsToMs()) {
                PlaybackRestrictionsRepository.SkipActionInfo(
                    skipTimerStartMs = actionTime,
                    currentSkipCount = 1
                )
            } else {
                // hasn't expired, keep counting within the current window

                PlaybackRestrictionsRepository.SkipActionInfo(
                    skipTimerStartMs = skipTimerStartMs,
                    currentSkipCount = repository.getSkipActionInfo().currentSkipCount + 1
                )
            }
        }
        storeSkipAction(next)
    }

    private fun storeSkipAction(skipActionInfo: PlaybackRestrictionsRepository.SkipActionInfo) {
        repository.saveSkipActionInfo(skipActionInfo)
    }

    override fun doesSeekRequestEqualSkipAction(duration: Float, seekToPosition: Float): Boolean {
        // With duration 200 and seek 180 the ratio is 0.9, which counts as a skip, while 179 gives
        // 0.895 and does not. With a zero duration, float division gives NaN for a zero seek,
        // which is false, and Infinity for a positive one, which is true.
        return (seekToPosition / duration) >= PROGRESS_BAR_SEEK_THRESHOLD
    }

    /**
     * Records why a skip is available, so skipRequested can decide whether to count it.
     */
    private sealed class Functionality {

        sealed class Available : Functionality() {
            data object Premium : Available()
            data object LimitNotSet : Available()
            data object LimitNotReached : Available()
        }

        data object NotAvailable : Functionality()
    }
}

/**
 * Used by secondsToMs below; for example, 60 seconds becomes 60,000 ms.
 */
private const val ONE_SEC_MS = 1_000L

/**
 * Helper function that converts seconds to milliseconds.
 */
internal fun Long.secondsToMs() = this * ONE_SEC_MS
