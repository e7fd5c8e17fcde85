/*
 * Models a network call's outcome as Success carrying data or one of five Failure kinds, each
 * wrapping its typed exception. Every failure exposes its cause and a recoverable flag fixed per
 * kind, and describe() maps any failure to a short label; sealed types keep when matching
 * exhaustive.
 */
package com.bribevan.core.network

import com.bribevan.core.network.error.HttpNetworkException
import com.bribevan.core.network.error.NetworkConnectionException
import com.bribevan.core.network.error.ParsingNetworkException
import com.bribevan.core.network.error.RequestTimeoutException
import java.util.concurrent.CancellationException

/**
 * Covariant out T lets a Failure, typed NetworkResult<Nothing>, stand in for a result of any T.
 */
sealed interface NetworkResult<out T> {

    data class Success<T : Any>(
        val data: T,
    ) : NetworkResult<T>

    sealed interface Failure : NetworkResult<Nothing> {

        val cause: Throwable
        val recoverable: Boolean

        data class NetworkConnectionError(
            override val cause: NetworkConnectionException,
        ) : Failure {
            override val recoverable: Boolean
                get() = true
        }

        /**
         * For example, a 503 or 429 is recoverable while 404 is not; 600 falls outside the until
         * range.
         */
        data class HttpError(
            override val cause: HttpNetworkException,
        ) : Failure {
            // Too many requests and server errors may succeed on retry
            override val recoverable: Boolean
                get() = cause.code == 429 || cause.code in 500 until 600
        }

        data class ParsingError(
            override val cause: ParsingNetworkException,
        ) : Failure {
            override val recoverable: Boolean
                get() = false
        }

        data class Timeout(
            override val cause: RequestTimeoutException,
        ) : Failure {
            override val recoverable: Boolean
                get() = true
        }

        data class UnexpectedCancellation(
            override val cause: CancellationException,
        ) : Failure {
            override val recoverable: Boolean
                get() = false
        }
    }
}

/**
 * Adding a Failure subtype forces a new branch here, since this when has no else.
 */
fun NetworkResult.Failure.describe(): String =
    when (this) {
        is NetworkResult.Failure.HttpError -> "HttpError ${cause.code}"
        is NetworkResult.Failure.NetworkConnectionError -> "NetworkConnectionError"
        is NetworkResult.Failure.Timeout -> "Timeout"
        is NetworkResult.Failure.ParsingError -> "ParsingError"
        is NetworkResult.Failure.UnexpectedCancellation -> "UnexpectedCancellation"
    }
