package com.bribevan.domain.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * Decides whether Select-Play is currently allowed, based on accumulated play time.
 */
interface SelectPlayRestrictions {
    /**
     * Observable form of the check, while isSelectPlayAllowedNow reads the current answer
     * directly.
     */
    val allowSelectPlay: StateFlow<Boolean>

    fun isSelectPlayAllowedNow(): Boolean

    fun incrementPlaySeconds(seconds: Int)

    companion object {
        const val HEARTBEAT_INTERVAL_SECS = 15
    }
}
