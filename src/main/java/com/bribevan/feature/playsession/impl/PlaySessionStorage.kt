package com.bribevan.feature.playsession.impl

/**
 * Minimal synchronous storage for the play session.
 */
interface PlaySessionStorage {
    /** The stored session, or null if none. */
    fun load(): PersistedSessionData?

    /** Replace the stored session with [data]. */
    fun save(data: PersistedSessionData)

    /** Delete the stored session. */
    fun clear()
}
