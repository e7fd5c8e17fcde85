package com.bribevan.androidradio.splash

import com.bribevan.domain.model.SessionResumeResult
import com.bribevan.domain.usecase.ResumeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Resumes the app's session and records whether a definite result was obtained.
 *
 * Concurrent invocations of [resume] / [resumeAsync] share a single in-flight call —
 * the use case is never run twice while one is still in progress.
 *
 * Definite results ([SessionResumeResult.Success], [SessionResumeResult.Unauthenticated])
 * set [hasResumed] to `true`. Transient failures ([SessionResumeResult.NetworkError],
 * [SessionResumeResult.StoredTokenUnavailable]) leave it unchanged.
 */
class SessionResumer(
    private val resumeSession: ResumeSession,
    private val scope: CoroutineScope,
) {
    /**
     * Written from the async coroutine and read from any thread without the lock.
     */
    @Volatile
    var hasResumed: Boolean = false
        private set

    /**
     * Guarded by this object's lock. A finished Deferred stays stored but is never reused.
     */
    private var inFlight: Deferred<SessionResumeResult>? = null

    suspend fun resume(): SessionResumeResult = resumeAsync().await()

    /**
     * Returns the in-flight `Deferred` if one exists and is still active; otherwise starts a
     * new resume on [scope]. The `@Synchronized` ensures concurrent first-callers all see the
     * same Deferred instead of racing to start separate calls.
     */
    @Synchronized
    fun resumeAsync(): Deferred<SessionResumeResult> {
        // Once the previous call is no longer active (finished or cancelled), every call starts a
        // new resume, even after a definite result.
        return inFlight?.takeIf { it.isActive } ?: scope.async {
            // Only ever set to true here; nothing resets it.
            resumeSession().also { result ->
                if (result.isDefinite) hasResumed = true
            }
        }.also { inFlight = it }
    }

    private val SessionResumeResult.isDefinite: Boolean
        get() = when (this) {
            is SessionResumeResult.Success,
            is SessionResumeResult.Unauthenticated,
                -> true
            is SessionResumeResult.NetworkError,
            is SessionResumeResult.StoredTokenUnavailable,
                -> false
        }
}
