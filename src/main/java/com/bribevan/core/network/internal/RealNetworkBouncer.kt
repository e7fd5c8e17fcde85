package com.bribevan.core.network.internal

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.network.NetworkBouncer
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.error.HttpNetworkException
import com.bribevan.core.network.error.NetworkConnectionException
import com.bribevan.core.network.error.ParsingNetworkException
import com.bribevan.core.network.error.RequestTimeoutException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

private const val TAG = "NetworkBouncer"

/**
 * Default implementation of [NetworkBouncer].
 *
 * The caller's [block] is always executed on [ioDispatcher]. Any exception thrown by the
 * block is either mapped to a [NetworkResult.Failure] or rethrown by [toNetworkFailureOrThrow].
 *
 * @param ioDispatcher The [CoroutineDispatcher] used to run [block].
 */
internal class RealNetworkBouncer(
    private val ioDispatcher: CoroutineDispatcher,
) : NetworkBouncer {

    override suspend fun <T : Any> invoke(block: suspend () -> T): NetworkResult<T> =
        try {
            // Only the block moves to ioDispatcher; anything it throws comes back to the caller's
            // context and is caught below.
            val data = withContext(ioDispatcher) { block() }
            NetworkResult.Success(data)
        } catch (e: Exception) {
            // Only Exception is caught, so Errors such as OutOfMemoryError reach the caller
            // untouched.
            e.toNetworkFailureOrThrow()
        }
}

/**
 * Maps this exception to a [NetworkResult.Failure] or rethrows it when it represents a
 * structured-concurrency signal or is not a recognised network failure.
 *
 * A [CancellationException] that arrives while the calling coroutine is still active is a
 * rogue one and is captured as [NetworkResult.Failure.UnexpectedCancellation] instead of
 * being rethrown.
 *
 * ### Decision logic
 * 1. [TimeoutCancellationException] (subtype of [CancellationException]) → rethrow
 *    immediately, without logging.
 * 2. Calling coroutine is no longer active → log and rethrow the coroutine's cancellation
 * 3. [SocketTimeoutException]             → [NetworkResult.Failure.Timeout]
 * 4. [HttpException]                      → [NetworkResult.Failure.HttpError]
 * 5. [SerializationException]             → [NetworkResult.Failure.ParsingError]
 * 6. Other [IOException]                  → [NetworkResult.Failure.NetworkConnectionError]
 * 7. Other [CancellationException]        → [NetworkResult.Failure.UnexpectedCancellation]
 * 8. else (non-cancellation)              → rethrow the exception
 */
internal suspend fun Exception.toNetworkFailureOrThrow(): NetworkResult.Failure {
    // Checked before the active guard so the timeout reaches the caller unchanged
    if (this is TimeoutCancellationException) throw this
    try {
        // If the caller is cancelled, this throws the caller's own cancellation, which replaces
        // the block's exception.
        coroutineContext.ensureActive()
    } catch (e: CancellationException) {
        Log.debug(TAG, destination = LogDestination.Local) {
            "Coroutine was genuinely cancelled; discarding concurrent exception: " +
                "${this::class.simpleName}($message)"
        }
        // The caller's cancellation is rethrown, not the block's exception, so cancellation
        // proceeds normally.
        throw e
    }
    // Order matters: SocketTimeoutException is an IOException, so it must match before the
    // IOException branch or it would be reported as a connection error.
    return when (this) {
        is SocketTimeoutException -> {
            Log.warn(TAG, throwable = this, destination = LogDestination.LocalAndRemote) { "Socket timeout" }
            NetworkResult.Failure.Timeout(RequestTimeoutException(this))
        }
        is HttpException -> {
            // Closes the error body so its connection is released; nothing can read that body
            // afterwards.
            response()?.errorBody()?.close()
            val code = code()
            // A null response falls back to the placeholder path, so logging never fails.
            val path = response()?.raw()?.request?.url?.encodedPath ?: "<unknown path>"
            Log.warn(TAG, throwable = this, destination = LogDestination.LocalAndRemote) { "HTTP error $code for $path" }
            NetworkResult.Failure.HttpError(HttpNetworkException(code, this))
        }
        is SerializationException -> {
            Log.error(TAG, throwable = this, destination = LogDestination.LocalAndRemote) { "Response parsing failed" }
            NetworkResult.Failure.ParsingError(ParsingNetworkException(this))
        }
        is IOException -> {
            Log.warn(TAG, throwable = this, destination = LogDestination.LocalAndRemote) { "Network connection error" }
            NetworkResult.Failure.NetworkConnectionError(NetworkConnectionException(this))
        }
        is CancellationException -> {
            Log.warn(TAG, throwable = this, destination = LogDestination.LocalAndRemote) {
                "Rogue CancellationException caught while coroutine was active; " +
                    "captured as UnexpectedCancellation to prevent silent coroutine death"
            }
            NetworkResult.Failure.UnexpectedCancellation(this)
        }
        else -> throw this
    }
}
